package com.vivo.push.util;

import android.content.Context;
import android.util.Log;

/** The push client's log; the twin names of each level lead to one method. */
public final class LogUtil {
    private static final String CLIENT_TAG = "PushClient";
    private static volatile boolean debug;

    private LogUtil() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String tag, String message) {
        Log.d(String.valueOf(tag), String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(String.valueOf(tag), String.valueOf(message));
    }

    public static void w(String tag, String message) {
        Log.w(String.valueOf(tag), String.valueOf(message));
    }

    public static void warn(String tag, String message) {
        w(tag, message);
    }

    public static void logWarning(String tag, String message) {
        w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(String.valueOf(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        e(tag, message);
    }

    public static void logError(String tag, String message) {
        e(tag, message);
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(String.valueOf(tag), String.valueOf(message), throwable);
    }

    public static void logException(String tag, String message, Throwable throwable) {
        error(tag, message, throwable);
    }

    /** Messages meant for the app's own log. */
    public static void logToClient(Context context, String message) {
        i(CLIENT_TAG, message);
    }

    public static void logWithContext(Context context, String message) {
        logToClient(context, message);
    }

    public static void logInfo(Context context, String message) {
        logToClient(context, message);
    }

    public static void clientInfo(Context context, String message) {
        logToClient(context, message);
    }

    public static void clientWarn(Context context, String message) {
        w(CLIENT_TAG, message);
    }

    public static void clientError(Context context, String message) {
        e(CLIENT_TAG, message);
    }

    public static void logError(Context context, String message) {
        clientError(context, message);
    }
}
