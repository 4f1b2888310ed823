package com.igexin.push.util;

// The app icon's badge number the app sets through the client: the launcher's counter (ComponentHelper) takes it
public final class BadgeHelper {

    private BadgeHelper() {
    }

    public static void setBadge(int count, boolean isAbsolute) {
        ComponentHelper.updateCounter(count, isAbsolute);
    }
}
