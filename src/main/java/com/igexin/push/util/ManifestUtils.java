package com.igexin.push.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Pair;

// Looks up the app's manifest entries
public final class ManifestUtils {
    private ManifestUtils() {
    }

    // the service's manifest entry (null when it isn't declared) and what stopped the look-up
    public static Pair<ServiceInfo, Throwable> getServiceInfo(Context context, Class<?> service) {
        try {
            ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, service), 0);
            return Pair.create(info, null);
        } catch (Throwable t) {
            return Pair.create(null, t);
        }
    }
}
