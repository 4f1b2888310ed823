/*
 * Carries the credentials and settings of one SDK configuration, built through SdkConfigBuilder
 * and passable between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the same seven strings and the expire time in one fixed order, so each field
 * lands back in its own slot. The listener is not written, so a copy read from a parcel has a null
 * listener until setListener is called. ConfigApi.getConfig checks that appId, appKey, appSecret
 * and config name are non-empty before using an instance.
 */
package com.getui.gtc.dyc.config;

import android.os.Parcel;
import android.os.Parcelable;

import apkmanager.stringen.v1.H9e64959a;

public class SdkConfig implements Parcelable {

    public static final String CONFIG_KEY = "sdkconfig";

    private String appId;
    private String appKey;
    private String appSecret;
    private String token;
    private String channel;
    private String configName;
    private String host;
    private long expireTime; // 默认12h
    private ConfigListener listener;

    /**
     * Copies the builder's fields; being private, it makes SdkConfigBuilder.build or a parcel the
     * only ways to create an instance.
     */
    private SdkConfig(SdkConfigBuilder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appSecret = builder.appSecret;
        this.token = builder.token;
        this.channel = builder.channel;
        this.host = builder.host;
        this.configName = builder.host;
        this.expireTime = builder.expireTime;
        this.listener = builder.listener;
    }

    /**
     * Reads in exactly the order writeToParcel writes: appId, appKey, appSecret, configName, host,
     * channel, token, then expireTime; swapping two reads would silently exchange field values.
     */
    public SdkConfig(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        appSecret = in.readString();
        configName = in.readString();
        host = in.readString();
        channel = in.readString();
        token = in.readString();
        expireTime = in.readLong();
    }

    /**
     * Android uses this to rebuild instances from a parcel and to allocate typed arrays of them.
     */
    public static final Creator<SdkConfig> CREATOR = new Creator<SdkConfig>() {
        @Override
        public SdkConfig createFromParcel(Parcel in) {
            return new SdkConfig(in);
        }

        @Override
        public SdkConfig[] newArray(int size) {
            return new SdkConfig[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public ConfigListener getListener() {
        return listener;
    }

    public void setListener(ConfigListener listener) {
        this.listener = listener;
    }

    /**
     * Field order must stay in step with the Parcel constructor, so a new field has to be added at
     * the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeString(appSecret);
        dest.writeString(configName);
        dest.writeString(host);
        dest.writeString(channel);
        dest.writeString(token);
        dest.writeLong(expireTime);
    }

    /**
     * Mutable builder; each with method sets one field and returns the same builder for chaining.
     */
    public static class SdkConfigBuilder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String token;
        /**
         * Default channel, used when withChannel is never called.
         */
        private String channel = H9e64959a._se_v1("").intern();
        /**
         * Default expiry in milliseconds: 12 × 60 × 60 × 1000 = 43,200,000.
         */
        private long expireTime = 43200000;
        private String host;
        private ConfigListener listener;

        public SdkConfigBuilder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfigBuilder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public SdkConfigBuilder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public SdkConfigBuilder withToken(String token) {
            this.token = token;
            return this;
        }

        public SdkConfigBuilder withChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public SdkConfigBuilder withHost(String host) {
            this.host = host;
            return this;
        }

        /**
         * The value is taken as is, with no check for zero or negative.
         */
        public SdkConfigBuilder withExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public SdkConfigBuilder withListener(ConfigListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * No validation happens here, and each call makes a new instance from the builder's
         * current fields.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
