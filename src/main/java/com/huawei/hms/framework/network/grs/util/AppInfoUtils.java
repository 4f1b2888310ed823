/*
 * Builds user-agent strings from the app's package name and version name, the OS release, the
 * device model, the SDK name and an SDK version. getUserAgent only delegates to buildUserAgent,
 * which reads the app version through getAppVersion. A null context falls back to a short format
 * that holds only the type and the SDK name.
 */
package com.huawei.hms.framework.network.grs.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;

import java.util.Locale;

public class AppInfoUtils {
    public static String getSdkName() {
        return StringDecryptor._se_v1("").intern();
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }

        PackageManager pm = context.getPackageManager();
        String versionName;
        try {
            // Only versionName is read from the returned package info. A NameNotFoundException is
            // logged, and the method returns an empty string.
            versionName =
                pm.getPackageInfo(context.getPackageName(), 16384).versionName;
        } catch (PackageManager.NameNotFoundException exc) {
            Logger.w(StringDecryptor._se_v1("").intern(), "", exc);
            return "";
        }
        return versionName;
    }

    public static String buildUserAgent(Context context, String type, String version) {
        if (context == null) {
            return String.format(Locale.ROOT, type + StringDecryptor._se_v1("").intern(), getSdkName());
        }

        String packageName = context.getPackageName();
        String appVersion = getAppVersion(context);

        String systemVersion = android.os.Build.VERSION.RELEASE;
        String phoneModel = android.os.Build.MODEL;
        // A null or empty version is replaced by a fixed default.
        String sdkVersion = (TextUtils.isEmpty(version)) ? StringDecryptor._se_v1("").intern() : version;
        // Placeholders are filled in this order: package name, app version, OS release, model, SDK
        // name, SDK version. type is joined into the format pattern itself, so any % it contains
        // is read as a format specifier.
        return String.format(Locale.ROOT, StringDecryptor._se_v1("").intern()
            + type + StringDecryptor._se_v1("").intern(), packageName, appVersion, systemVersion, phoneModel,
            getSdkName(), sdkVersion);
    }

    /**
     * getUserAgent
     *
     * @param context context
     * @return userAgent
     */
    public static String getUserAgent(Context context, String type, String version) {
        return buildUserAgent(context, type, version);
    }

}
