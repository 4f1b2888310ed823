package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

/** The statistics code's logger. */
public class Logger {
    private static final String TAG = "MiPushStats";

    public static void logException(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void logWarning(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, String.valueOf(message), throwable);
    }

    public static void logInfo(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
