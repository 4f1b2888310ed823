package com.heytap.mcssdk.utils;

import android.util.Log;

/**
 * 日志：d 调试，e 错误。
 */
public class LogUtil {
    private static final String TAG = "mcssdk";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
