package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** The extra alert settings: the sound's title. */
public class AdvanceSettingEx {

    private String soundTitle;

    public AdvanceSettingEx(JSONObject json) {
        soundTitle = json.optString("soundTitle", null);
    }

    public void setSoundTitle(String soundTitle) {
        this.soundTitle = soundTitle;
    }

    public String getSoundTitle() {
        return soundTitle;
    }
}
