package com.igexin.assist.control;

import android.content.Context;

/**
 * A phone maker's push client as the assist layer drives it. A maker whose outward API has no
 * turn-off or silent time keeps the defaults, which pass nothing on.
 */
public abstract class AbstractPushManager {

    public abstract void register(Context context);

    public void turnOffPush(Context context) {
    }

    public void setSilentTime(Context context, int beginHour, int duration) {
    }

    public boolean isSupport() {
        return true;
    }

    public abstract String getBrandCode();
}
