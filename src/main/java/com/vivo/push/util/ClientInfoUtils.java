package com.vivo.push.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;

import com.vivo.push.model.LocalClientInfo;

import java.util.List;

/** Facts about the system push service app (the client the app talks through) and this process. */
public final class ClientInfoUtils {
    /** The action the system push service app answers. */
    public static final String SYSTEM_PUSH_ACTION = "com.vivo.push.action.SYSTEM_PUSH_SERVICE";

    private ClientInfoUtils() {
    }

    /** The system push service app, blocked when it is turned off; null when there is none. */
    public static LocalClientInfo getClientInfo(Context context) {
        Intent intent = new Intent(SYSTEM_PUSH_ACTION);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, PackageManager.MATCH_DISABLED_COMPONENTS);
        if (services != null) {
            for (ResolveInfo info : services) {
                if (info.serviceInfo != null && !context.getPackageName().equals(info.serviceInfo.packageName)) {
                    return new LocalClientInfo(info.serviceInfo.packageName, !info.serviceInfo.applicationInfo.enabled);
                }
            }
        }
        return null;
    }

    /** 1 when commands go through the system push service app, 0 when there is none. */
    public static int getChannelType(Context context, String packageName) {
        return getClientInfo(context) != null ? 1 : 0;
    }

    /** Inside notifications need a system push service app that is turned on. */
    public static boolean isSupported(Context context, String packageName) {
        LocalClientInfo client = getClientInfo(context);
        return client != null && !client.isBlocked();
    }

    public static boolean isSelfPackage(Context context, String packageName) {
        return context.getPackageName().equals(packageName);
    }

    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
