package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** Whether the message waits for the screen to be on. */
public class BrightRemindSetting {

    private final boolean brightRemind;

    public BrightRemindSetting(JSONObject json) {
        brightRemind = json.optBoolean("brightRemind");
    }

    public boolean getIsBrightRemind() {
        return brightRemind;
    }
}
