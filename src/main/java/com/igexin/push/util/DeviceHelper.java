package com.igexin.push.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.app.ActivityManager;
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

    private static volatile String networkInfo = "";
    private static volatile String storageInfo = "";

    // reads the device's network type and the data partition's free and total bytes again
    public static void refresh() {
        Context context = PushConfig.appContext;
        String network = "none";
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
            if (active != null && active.isConnected()) {
                network = active.getTypeName();
            }
        }
        networkInfo = network;
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
            storageInfo = stat.getAvailableBytes() + "/" + stat.getTotalBytes();
        } catch (Exception e) {
            storageInfo = "";
        }
    }

    public static String getNetworkInfo() {
        return networkInfo;
    }

    public static String getStorageInfo() {
        return storageInfo;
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

    // the device's ROM build name, matched against the server's per-ROM rules
    public static String getRomInfo() {
        return Build.DISPLAY == null ? "" : Build.DISPLAY;
    }
}
