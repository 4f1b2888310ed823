/*
 * Wraps android.util.Log for error, info and warn output. Each caller's tag gets the same fixed
 * prefix, and one error variant also logs a throwable's stack trace.
 */
package com.huawei.updatesdk.log;

import android.util.Log;

import apkmanager.stringen.v1.H9e64959a;

public class UpdateLog {
    public static void logError(String tag, String message) {
        Log.e(H9e64959a._se_v1("").intern() + tag, message);
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(H9e64959a._se_v1("").intern() + tag, message, throwable);
    }

    public static void logInfo(String tag, String message) {
        Log.i(H9e64959a._se_v1("").intern() + tag, message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(H9e64959a._se_v1("").intern() + tag, message);
    }
}
