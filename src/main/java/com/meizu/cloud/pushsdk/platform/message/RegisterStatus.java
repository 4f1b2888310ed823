package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/**
 * A register result: besides code and message, the push id and its lifetime in seconds, read
 * from the JSON object under "value" ("pushId", "expireTime").
 */
public class RegisterStatus extends BasicPushStatus {

    private String pushId;
    private int expireTime;

    public RegisterStatus() {
    }

    public RegisterStatus(String json) {
        super(json);
        JSONObject value = parse(json).optJSONObject("value");
        if (value != null) {
            pushId = value.optString("pushId", null);
            expireTime = value.optInt("expireTime");
        }
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    @Override
    public String toString() {
        return super.toString() + " pushId=" + pushId + " expireTime=" + expireTime;
    }
}
