package com.vivo.push.util;

import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Notification items to and from JSON, and to the message the app's callback gets. */
public final class MessageConverter {
    private static final String TAG = "MessageConverter";

    private MessageConverter() {
    }

    public static String toJson(InsideNotificationItem item) {
        if (item == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("targetType", item.getTargetType());
            json.put("targetContent", item.getTragetContent());
            json.put("title", item.getTitle());
            json.put("content", item.getContent());
            json.put("iconUrl", item.getIconUrl());
            json.put("purePicUrl", item.getPurePicUrl());
            json.put("coverUrl", item.getCoverUrl());
            json.put("showBigPicOnMobileNet", item.isShowBigPicOnMobileNet());
            json.put("skipType", item.getSkipType());
            json.put("skipContent", item.getSkipContent());
            json.put("params", new JSONObject(item.getParams()));
            return json.toString();
        } catch (JSONException e) {
            LogUtil.e(TAG, "toJson: " + e);
            return null;
        }
    }

    public static InsideNotificationItem fromJson(String text) {
        try {
            JSONObject json = new JSONObject(text);
            InsideNotificationItem item = new InsideNotificationItem();
            item.setTargetType(json.optInt("targetType"));
            item.setTragetContent(json.optString("targetContent", null));
            item.setTitle(json.optString("title", null));
            item.setContent(json.optString("content", null));
            item.setIconUrl(json.optString("iconUrl", null));
            item.setPurePicUrl(json.optString("purePicUrl", null));
            item.setCoverUrl(json.optString("coverUrl", null));
            item.setShowBigPicOnMobileNet(json.optBoolean("showBigPicOnMobileNet"));
            item.setSkipType(json.optInt("skipType"));
            item.setSkipContent(json.optString("skipContent", null));
            Map<String, String> params = new HashMap<>();
            JSONObject object = json.optJSONObject("params");
            if (object != null) {
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, object.getString(key));
                }
            }
            item.setParams(params);
            return item;
        } catch (JSONException e) {
            LogUtil.e(TAG, "fromJson: " + e);
            return null;
        }
    }

    public static UPSNotificationMessage toUpsNotificationMessage(InsideNotificationItem item) {
        return new UPSNotificationMessage(item.getMsgId(), item.getTitle(), item.getContent(), item.getSkipType(),
                item.getSkipContent(), item.getParams());
    }

    public static UPSNotificationMessage toNotificationMessage(InsideNotificationItem item) {
        return toUpsNotificationMessage(item);
    }
}
