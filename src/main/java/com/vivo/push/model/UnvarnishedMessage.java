package com.vivo.push.model;

import com.vivo.push.util.LogUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A pass-through message: content and params the app gets as they are, packed as JSON. */
public class UnvarnishedMessage {
    private static final String KEY_TARGET_TYPE = "targetType";
    private static final String KEY_TARGET_CONTENT = "targetContent";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_PARAMS = "params";

    private long msgId;
    private int targetType;
    private String tragetContent;
    private String message;
    private Map<String, String> params = new HashMap<>();

    public UnvarnishedMessage() {
    }

    public UnvarnishedMessage(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.targetType = object.optInt(KEY_TARGET_TYPE);
            this.tragetContent = object.optString(KEY_TARGET_CONTENT, null);
            this.message = object.optString(KEY_MESSAGE, null);
            JSONObject params = object.optJSONObject(KEY_PARAMS);
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    this.params.put(key, params.getString(key));
                }
            }
        } catch (JSONException e) {
            LogUtil.e("UnvarnishedMessage", "bad message json: " + e);
        }
    }

    public String unpackToJson() {
        try {
            JSONObject object = new JSONObject();
            object.put(KEY_TARGET_TYPE, this.targetType);
            object.put(KEY_TARGET_CONTENT, this.tragetContent);
            object.put(KEY_MESSAGE, this.message);
            object.put(KEY_PARAMS, new JSONObject(this.params));
            return object.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getTargetType() {
        return this.targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTragetContent() {
        return this.tragetContent;
    }

    public void setTragetContent(String tragetContent) {
        this.tragetContent = tragetContent;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Map<String, String> getParams() {
        return this.params;
    }
}
