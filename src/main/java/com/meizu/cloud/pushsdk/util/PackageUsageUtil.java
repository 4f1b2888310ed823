package com.meizu.cloud.pushsdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push state stored per package: push id and its expiry, tokens, switches, alias and
 * install times.
 */
public class PackageUsageUtil {

    private static final String PREFS_PREFIX = "push_state_";
    private static final String PUSH_ID = "push_id";
    private static final String PUSH_ID_EXPIRE = "push_id_expire";
    private static final String STORED_TOKEN = "stored_token";
    private static final String SERVICE_TOKEN = "service_token";
    private static final String NEEDS_SERVICE_TOKEN = "needs_service_token";
    private static final String PACKAGE_FLAG = "package_flag";
    private static final String NOTIFICATION_SWITCH = "notification_switch";
    private static final String THROUGH_SWITCH = "through_switch";
    private static final String ALIAS = "alias";
    private static final String INSTALL_TIME = "install_time";

    private static SharedPreferences prefs(Context context, String packageName) {
        return context.getSharedPreferences(PREFS_PREFIX + packageName, Context.MODE_PRIVATE);
    }

    public static String getPushId(Context context, String packageName) {
        return prefs(context, packageName).getString(PUSH_ID, "");
    }

    public static void putPushId(Context context, String pushId, String packageName) {
        prefs(context, packageName).edit().putString(PUSH_ID, pushId).apply();
    }

    public static int getPushIdExpireTime(Context context, String packageName) {
        return prefs(context, packageName).getInt(PUSH_ID_EXPIRE, 0);
    }

    public static void putPushIdExpireTime(Context context, int expireTime, String packageName) {
        prefs(context, packageName).edit().putInt(PUSH_ID_EXPIRE, expireTime).apply();
    }

    public static String getStoredToken(Context context, String packageName) {
        return prefs(context, packageName).getString(STORED_TOKEN, "");
    }

    public static void setStoredToken(Context context, String packageName, String token) {
        prefs(context, packageName).edit().putString(STORED_TOKEN, token).apply();
    }

    public static String getServiceToken(Context context, String packageName) {
        return prefs(context, packageName).getString(SERVICE_TOKEN, "");
    }

    public static void setServiceToken(Context context, String packageName, String token) {
        prefs(context, packageName).edit().putString(SERVICE_TOKEN, token).apply();
    }

    public static boolean needsServiceToken(Context context, String packageName) {
        return prefs(context, packageName).getBoolean(NEEDS_SERVICE_TOKEN, true);
    }

    public static void setNeedsServiceToken(Context context, String packageName, boolean needs) {
        prefs(context, packageName).edit().putBoolean(NEEDS_SERVICE_TOKEN, needs).apply();
    }

    public static boolean getPackageFlag(Context context, String packageName) {
        return prefs(context, packageName).getBoolean(PACKAGE_FLAG, true);
    }

    public static void setPackageFlag(Context context, String packageName, boolean flag) {
        prefs(context, packageName).edit().putBoolean(PACKAGE_FLAG, flag).apply();
    }

    public static boolean isNotificationSwitchOn(Context context, String packageName) {
        return prefs(context, packageName).getBoolean(NOTIFICATION_SWITCH, true);
    }

    public static void setNotificationMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context, packageName).edit().putBoolean(NOTIFICATION_SWITCH, on).apply();
    }

    public static boolean isMessageSwitchOn(Context context, String packageName) {
        return prefs(context, packageName).getBoolean(THROUGH_SWITCH, true);
    }

    public static void setThroughMessageSwitch(Context context, String packageName, boolean on) {
        prefs(context, packageName).edit().putBoolean(THROUGH_SWITCH, on).apply();
    }

    public static void setAlias(Context context, String packageName, String alias) {
        prefs(context, packageName).edit().putString(ALIAS, alias).apply();
    }

    public static void setTimestamp(Context context, String packageName, long time) {
        prefs(context, packageName).edit().putLong(INSTALL_TIME, time).apply();
    }

    public static long getInstallTime(Context context, String packageName) {
        return prefs(context, packageName).getLong(INSTALL_TIME, 0L);
    }
}
