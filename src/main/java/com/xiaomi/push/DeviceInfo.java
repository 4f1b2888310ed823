package com.xiaomi.push;

import android.os.Build;

/** Device facts the records carry. */
public final class DeviceInfo {
    /** True on a development build of the system (flushes wait longer there). */
    public static boolean isDevelopmentBuild() {
        return !"user".equals(Build.TYPE);
    }

    /** The device model. */
    public static String getModel() {
        return Build.MODEL;
    }
}
