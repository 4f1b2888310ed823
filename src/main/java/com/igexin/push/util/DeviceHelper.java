package com.igexin.push.util;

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
}
