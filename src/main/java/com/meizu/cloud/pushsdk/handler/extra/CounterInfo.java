/*
 * Holds three integer counters (send, click and show) that are filled either from a JSON object
 * through fromJson or from an Android Parcel. writeToParcel and the Parcel constructor must keep
 * the same field order: send, then click, then show. fromJson always returns an instance, and any
 * counter it cannot read stays at its default of 0.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counter info for different purpose of operation
 */
public class CounterInfo implements Parcelable{
    /**
     * send counter
     */
    private int sendCount;
    /**
     * click counter
     */
    private int clickCount;
    /**
     * show counter
     */
    private int showCount;

    public CounterInfo() {

    }

    /**
     * Reads in the same order writeToParcel writes (send, click, show). Changing one order without
     * the other would silently swap counter values.
     */
    public CounterInfo(Parcel in) {
        this.sendCount = in.readInt();
        this.clickCount = in.readInt();
        this.showCount = in.readInt();
    }

    /**
     * create from json object
     * @param parentJson json object
     * @return CounterInfo
     */
    public static CounterInfo fromJson(JSONObject parentJson) {
        String key_show_count = StringDecryptor.decrypt("").intern();
        String key_click_count = StringDecryptor.decrypt("").intern();
        String key_send_count = StringDecryptor.decrypt("").intern();
        CounterInfo info = new CounterInfo();
        // A null parentJson is logged, and the method still returns a CounterInfo with all three
        // counters at 0.
        if(parentJson != null) {
            try {
                // isNull is true for a missing key or a JSON null, so such keys leave that counter
                // at 0 instead of throwing.
                if(!parentJson.isNull(key_send_count)) {
                    info.setSendCount(parentJson.getInt(key_send_count));
                }
                if(!parentJson.isNull(key_click_count)) {
                    info.setClickCount(parentJson.getInt(key_click_count));
                }
                if(!parentJson.isNull(key_show_count)) {
                    info.setShowCount(parentJson.getInt(key_show_count));
                }
            } catch (JSONException e) {
                // A JSONException stops parsing partway, so counters set before it keep their
                // values. For example, a numeric send of 5 and a non-numeric click give send 5,
                // click 0, show 0, because show is read after click.
                DebugLogger.e(StringDecryptor.decrypt("").intern(), StringDecryptor.decrypt("").intern() + e.getMessage());
            }
        }else{
            DebugLogger.e(StringDecryptor.decrypt("").intern(), StringDecryptor.decrypt("").intern());
        }
        return info;
    }

    /**
     * get send counter
     * @return int
     */
    public int getSendCount() {
        return sendCount;
    }

    /**
     * set send counter
     * @param sendCount counter
     */
    public void setSendCount(int sendCount) {
        this.sendCount = sendCount;
    }

    /**
     * set click counter
     * @param clickCount counter
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * set show counter
     * @param showCount counter
     */
    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeInt(this.sendCount);
        dest.writeInt(this.clickCount);
        dest.writeInt(this.showCount);
    }

    /**
     * Parcelable
     */
    public static final Creator<CounterInfo> CREATOR = new Creator<CounterInfo>() {
        public CounterInfo createFromParcel(Parcel in) {
            return new CounterInfo(in);
        }

        public CounterInfo[] newArray(int size) {
            return new CounterInfo[size];
        }
    };

    @Override
    public String toString() {
        return StringDecryptor.decrypt("").intern() + sendCount + StringDecryptor.decrypt("").intern() + clickCount + StringDecryptor.decrypt("").intern() + showCount + "";
    }
}
