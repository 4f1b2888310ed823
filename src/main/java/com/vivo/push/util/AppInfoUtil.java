package com.vivo.push.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app facts the push reports carry. */
public final class AppInfoUtil {
    /** Meta-data key of the push app id in the manifest. */
    public static final String META_APP_ID = "push_app_id";

    private AppInfoUtil() {
    }

    /** "package,versionCode" of an installed app; null when it isn't installed. */
    public static String getAppInfo(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName + "," + info.versionCode;
        } catch (Exception e) {
            return null;
        }
    }

    /** The push app id from the app's manifest meta-data; null when unset. */
    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(META_APP_ID);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    /** What a message's target names this app by: its package. */
    public static String getClientTarget(Context context) {
        return context.getPackageName();
    }
}
