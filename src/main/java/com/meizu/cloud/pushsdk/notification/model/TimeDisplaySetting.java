package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** A display window: shown from the start time until the end time (epoch milliseconds). */
public class TimeDisplaySetting {

    private final boolean timeDisplay;
    private final String startShowTime;
    private final String endShowTime;

    public TimeDisplaySetting(JSONObject json) {
        timeDisplay = json.optBoolean("timeDisplay");
        startShowTime = json.optString("startShowTime", "0");
        endShowTime = json.optString("endShowTime", "0");
    }

    public boolean isTimeDisplay() {
        return timeDisplay;
    }

    public String getStartShowTime() {
        return startShowTime;
    }

    public String getEndShowTime() {
        return endShowTime;
    }
}
