package com.igexin.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.igexin.push.core.PushConfig;

// Facts about the device the push client runs on
public final class DeviceHelper {
    private DeviceHelper() {
    }

    // the device's Android id seeds one of the keys tried on stored files
    public static String getKeySeed() {
        if (PushConfig.appContext == null) {
            return null;
        }
        return Settings.Secure.getString(PushConfig.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // the user restricted the app's background work: the scheduler then sets no alarms
    public static boolean isRestricted() {
        Context context = PushConfig.appContext;
        if (context == null || Build.VERSION.SDK_INT < 28) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isBackgroundRestricted();
    }
}
