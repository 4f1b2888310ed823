package com.meizu.cloud.pushsdk.notification.model;

import org.json.JSONObject;

/** How a notification alerts. */
public class AdvanceSetting {

    private final NotifyType notifyType;

    public AdvanceSetting(JSONObject json) {
        notifyType = new NotifyType(json.optBoolean("sound", true), json.optBoolean("lights", true),
                json.optBoolean("vibrate", true));
    }

    public NotifyType getNotifyType() {
        return notifyType;
    }

    /** Sound, lights and vibration of a notification. */
    public static class NotifyType {
        private boolean sound;
        private boolean lights;
        private boolean vibrate;

        NotifyType(boolean sound, boolean lights, boolean vibrate) {
            this.sound = sound;
            this.lights = lights;
            this.vibrate = vibrate;
        }

        public void setSound(boolean sound) {
            this.sound = sound;
        }

        public void setLights(boolean lights) {
            this.lights = lights;
        }

        public void setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
        }

        public boolean isSound() {
            return sound;
        }

        public boolean isLights() {
            return lights;
        }

        public boolean isVibrate() {
            return vibrate;
        }
    }
}
