package com.meizu.cloud.pushsdk.platform.message;

import org.json.JSONObject;

/** A switch result: "value" holds the notification and through-message switches. */
public class PushSwitchStatus extends BasicPushStatus {

    private boolean switchNotificationMessage;
    private boolean switchThroughMessage;

    public PushSwitchStatus() {
    }

    public PushSwitchStatus(String json) {
        super(json);
        JSONObject value = parse(json).optJSONObject("value");
        if (value != null) {
            switchNotificationMessage = value.optBoolean("notificationMessage");
            switchThroughMessage = value.optBoolean("throughMessage");
        }
    }

    public boolean isSwitchNotificationMessage() {
        return switchNotificationMessage;
    }

    public boolean isSwitchThroughMessage() {
        return switchThroughMessage;
    }

    @Override
    public String toString() {
        return super.toString() + " notification=" + switchNotificationMessage + " through=" + switchThroughMessage;
    }
}
