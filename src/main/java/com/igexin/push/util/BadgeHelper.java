package com.igexin.push.util;

// The app icon's badge number the app sets through the client; its notifications carry it
public final class BadgeHelper {
    public static volatile int badgeCount;
    // whether the number came from the app itself (not from a message)
    public static volatile boolean setByApp;

    private BadgeHelper() {
    }

    public static void setBadge(int count, boolean byApp) {
        badgeCount = Math.max(0, count);
        setByApp = byApp;
    }
}
