package com.meizu.cloud.pushsdk.platform.message;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The result of a push task: a code and a message (JSON keys "code" and "message").
 */
public class BasicPushStatus implements Serializable {

    private String code;
    private String message;

    public BasicPushStatus() {
    }

    public BasicPushStatus(String json) {
        JSONObject object = parse(json);
        code = object.optString("code", null);
        message = object.optString("message", null);
    }

    static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "code=" + code + " message=" + message;
    }
}
