package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.os.Build;

public class MinSdkChecker {

    /** Icon-based small icons and immutable PendingIntents came with Android 6.0 (API 23). */
    public static boolean isSupportSetDrawableSmallIcon() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether a message can be handed to packageName as JSON text rather than as a Parcelable:
     * the receiving app must be present to read it.
     */
    public static boolean isSupportTransmitMessageValue(Context context, String packageName) {
        return MzSystemUtils.isPackageInstalled(context, packageName);
    }
}
