package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The base style (BaseStyleModel code) and inner layout (InnerStyleLayout code) of a notification. */
public class NotificationStyle {

    private final int baseStyle;
    private final int innerStyle;

    public NotificationStyle(JSONObject json) {
        baseStyle = json.optInt("baseStyle", -1);
        innerStyle = json.optInt("innerStyle", -1);
    }

    public int getBaseStyle() {
        return baseStyle;
    }

    public int getInnerStyle() {
        return innerStyle;
    }
}
