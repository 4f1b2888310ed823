/*
 * Keeps a raw payload string together with a CounterInfo and a StatusConfig parsed from two nested
 * JSON objects inside it. The three-argument constructor keeps the raw string and also writes
 * appId and pushId into the stats. parse() keeps only the parsed parts. When parsing fails, both
 * paths fall back to new default CounterInfo and StatusConfig objects. Parcel round trips go
 * through writeToParcel and the Parcel constructor in the order payload, counters, stats.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * push payload with its counters and status config
 */
public class PushPayload implements Parcelable {
    /**
     * raw payload
     */
    private String payload;
    /**
     * counter info
     */
    private CounterInfo counters;
    /**
     * status config
     */
    private StatusConfig stats;

    /**
     * Leaves payload, counters and stats null; parse() fills counters and stats but never payload.
     */
    public PushPayload() {

    }

    /**
     * Read order must match writeToParcel. Each nested object is read with its own class's loader.
     */
    public PushPayload(Parcel in) {
        this.payload = in.readString();
        this.counters = in.readParcelable(CounterInfo.class.getClassLoader());
        this.stats = in.readParcelable(StatusConfig.class.getClassLoader());
    }

    public PushPayload(String params, String appId, String pushId) {
        this.payload = params;
        //counters stats
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject obj = new JSONObject(params);
                // getJSONObject throws JSONException if the key is missing or not an object, which
                // sends control to the catch.
                this.counters = CounterInfo.fromJson(obj.getJSONObject(StringDecryptor.decrypt("").intern()));
                this.stats = StatusConfig.fromJson(obj.getJSONObject(StringDecryptor.decrypt("").intern()));
                // appId is stored as the stats' extra and pushId as its detail, but only on this
                // successful path; the fallback objects never receive them.
                this.stats.setExtra(appId);
                this.stats.setDetail(pushId);
            } catch (JSONException e) {
                // Both objects are replaced here, so counters that parsed successfully are
                // discarded if the stats step fails.
                this.counters = new CounterInfo();
                this.stats = new StatusConfig();
                DebugLogger.e(StringDecryptor.decrypt("").intern(), StringDecryptor.decrypt("").intern() + e.getMessage());
            }

        } else {
            this.counters = new CounterInfo();
            this.stats = new StatusConfig();
        }
    }

    public static PushPayload parse(String params) {
        PushPayload payload = new PushPayload();
        // Catches every Exception, not only JSONException, so any parsing failure still returns a
        // usable payload with default stats and counters.
        try {
            JSONObject obj = new JSONObject(params);
            payload.setCounters(CounterInfo.fromJson(obj.getJSONObject(StringDecryptor.decrypt("").intern())));
            payload.setStats(StatusConfig.fromJson(obj.getJSONObject(StringDecryptor.decrypt("").intern())));
        } catch (Exception e) {
            DebugLogger.e(StringDecryptor.decrypt("").intern(), StringDecryptor.decrypt("").intern() + e.getMessage());
            payload.setStats(new StatusConfig());
            payload.setCounters(new CounterInfo());
        }
        return payload;
    }
    /**
     * obtain counters
     *
     * @return CounterInfo
     */
    public CounterInfo getCounters() {
        return counters;
    }

    /**
     * set counters
     *
     * @param counters CounterInfo
     */
    public void setCounters(CounterInfo counters) {
        this.counters = counters;
    }

    /**
     * set stats
     *
     * @param stats StatusConfig
     */
    public void setStats(StatusConfig stats) {
        this.stats = stats;
    }

    /**
     * get stats
     *
     * @return StatusConfig
     */
    public StatusConfig getStats() {
        return this.stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order.
        dest.writeString(this.payload);
        dest.writeParcelable(this.counters, flags);
        dest.writeParcelable(this.stats, flags);
    }

    /**
     * Parcelable
     */

    public static final Creator<PushPayload> CREATOR = new Creator<PushPayload>() {
        public PushPayload createFromParcel(Parcel in) {
            return new PushPayload(in);
        }

        public PushPayload[] newArray(int size) {
            return new PushPayload[size];
        }
    };

    @Override
    public String toString() {
        return StringDecryptor.decrypt("").intern() + payload + StringDecryptor.decrypt("").intern() + counters + StringDecryptor.decrypt("").intern() + stats + "";
    }
}
