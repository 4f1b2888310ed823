package com.meizu.cloud.pushsdk.handler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** A MessageV3 to and from JSON text (how it is handed between processes). */
public class MessageParser {

    public static String serialize(MessageV3 message) {
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", message.getPackageName());
            json.put("uploadDataPackageName", message.getUploadDataPackageName());
            json.put("taskId", message.getTaskId());
            json.put("deviceId", message.getDeviceId());
            json.put("seqId", message.getSeqId());
            json.put("pushTimestamp", message.getPushTimestamp());
            json.put("notificationMessage", message.getNotificationMessage());
            json.put("throughMessage", message.getThroughMessage());
            json.put("silent", message.isSilent());
            json.put("delayedReportMillis", message.getDelayedReportMillis());
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** The message in the JSON text, or null when it is not JSON. */
    public static MessageV3 parse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            MessageV3 message = MessageV3.parse(json.optString("packageName", null),
                    json.optString("uploadDataPackageName", null), json.optString("pushTimestamp", null),
                    json.optString("deviceId", null), json.optString("taskId", null),
                    json.optString("seqId", null), json.optString("notificationMessage", null),
                    json.optBoolean("silent"), json.optLong("delayedReportMillis"));
            message.setThroughMessage(json.optString("throughMessage", null));
            return message;
        } catch (JSONException e) {
            return null;
        }
    }

    static Map<String, String> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
