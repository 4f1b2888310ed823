/*
 * Carries four string values (app id, app key, app secret and push id) that are collected through
 * Builder and serialized as one JSON string by toJsonString. Builder-made instances never hold
 * null fields, because the constructor turns null or empty values into empty strings.
 */
package com.meizu.cloud.pushsdk.handler.extra;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.data.payload.JsonPayload;

/**
 * Event parameters: app id, app key, app secret and push id
 */
public class EventParams {
    private String appId;
    private String appKey;
    private String appSecret;
    private String pushId;

    /**
     * Leaves all four fields null, unlike builder-made instances, so getters on such an object can
     * return null.
     */
    public EventParams() {

    }

    public EventParams(Builder builder) {
        // TextUtils.isEmpty is true for both null and "", so each field of a built instance is
        // non-null.
        this.appId = !TextUtils.isEmpty(builder.appId) ? builder.appId : "";
        this.appKey = !TextUtils.isEmpty(builder.appKey) ? builder.appKey : "";
        this.appSecret = !TextUtils.isEmpty(builder.appSecret) ? builder.appSecret : "";
        this.pushId = !TextUtils.isEmpty(builder.pushId) ? builder.pushId : "";
    }

    /**
     * Setters store values unchanged and return this for chaining. Each build() call makes a new
     * EventParams from the current values.
     */
    public static class Builder {
        private String appId;
        private String appKey;
        private String appSecret;
        private String pushId;

        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder withPushId(String pushId) {
            this.pushId = pushId;
            return this;
        }

        public Builder withAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder withAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public EventParams build() {
            return new EventParams(this);
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    public String toJsonString() {
        // A fresh JsonPayload is made on every call, so repeated calls do not share state.
        JsonPayload jsonPayload = new JsonPayload();
        jsonPayload.put(StringDecryptor.decrypt("").intern(), appId);
        jsonPayload.put(StringDecryptor.decrypt("").intern(), appKey);
        jsonPayload.put(StringDecryptor.decrypt("").intern(), appSecret);
        jsonPayload.put(StringDecryptor.decrypt("").intern(), pushId);
        return jsonPayload.toString();
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getPushId() {
        return pushId;
    }

}
