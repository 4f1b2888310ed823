package com.igexin.assist.sdk;

import android.content.Context;

import com.igexin.assist.control.AbstractPushManager;

/**
 * Hands the push client's commands on to the phone maker's push client, when the device has one.
 */
public final class AssistPushManager {
    private static final AssistPushManager INSTANCE = new AssistPushManager();

    private AssistPushManager() {
    }

    public static AssistPushManager getInstance() {
        return INSTANCE;
    }

    public void turnOffPush(Context context) {
        AbstractPushManager manager = AssistManager.getInstance().pushManager;
        if (manager != null && manager.isSupport()) {
            manager.turnOffPush(context);
        }
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
        AbstractPushManager manager = AssistManager.getInstance().pushManager;
        if (manager != null && manager.isSupport()) {
            manager.setSilentTime(context, beginHour, duration);
        }
    }
}
