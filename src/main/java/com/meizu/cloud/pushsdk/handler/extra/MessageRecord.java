package com.meizu.cloud.pushsdk.handler.extra;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/**
 * message record
 */
public class MessageRecord implements Parcelable {
    /**
     * message object
     */
    private MessageV3 message;
    /**
     * extra data
     */
    private String extra;
    /**
     * state of this message
     */
    private int state;
    /**
     * retry count
     */
    private int retryCount;

    public MessageRecord(Parcel in) {
        this.message = in.readParcelable(MessageV3.class.getClassLoader());
        this.extra = in.readString();
        this.state = in.readInt();
        this.retryCount = in.readInt();
    }

    /**
     * Construction of message record
     *
     * @param message MessageV3
     */
    public MessageRecord(MessageV3 message) {
        this.message = message;
    }

    /**
     * get message
     *
     * @return MessageV3 as param
     */
    public MessageV3 getMessage() {
        return message;
    }

    /**
     * @param state state of this message
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * set message extra data
     *
     * @param extra message extra data
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getState() {
        return state;
    }

    /**
     * set retry count
     *
     * @param retryCount retry count
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * get retry count
     *
     * @return int
     */
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.message, flags);
        dest.writeString(this.extra);
        dest.writeInt(this.state);
        dest.writeInt(this.retryCount);
    }

    /**
     * Parcelable
     */
    public static final Creator<MessageRecord> CREATOR = new Creator<MessageRecord>() {
        public MessageRecord createFromParcel(Parcel in) {
            return new MessageRecord(in);
        }

        public MessageRecord[] newArray(int size) {
            return new MessageRecord[size];
        }
    };

    @Override
    public String toString() {
        return StringDecryptor.decrypt("").intern() + message + StringDecryptor.decrypt("").intern() + extra + StringDecryptor.decrypt("").intern() + state + StringDecryptor.decrypt("").intern() + retryCount + "";
    }
}
