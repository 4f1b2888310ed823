package com.meizu.cloud.pushsdk.util;

import android.os.Build;

public class MinSdkChecker {

    /** Icon-based small icons and immutable PendingIntents came with Android 6.0 (API 23). */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
