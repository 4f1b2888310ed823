package com.huawei.updatesdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

public class PackageUtils {
    // a server domain is looked up only for a known country, and only by providers that cache it
    public static boolean shouldQuery(Context context, String country, boolean useCache) {
        return context != null && useCache && !TextUtils.isEmpty(country);
    }

    // the package whose activity opens the URL, null when none does
    public static String getPackageName(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0);
        return info == null || info.activityInfo == null ? null : info.activityInfo.packageName;
    }
}
