package com.igexin.push.core;

import android.content.Context;

import com.igexin.sdk.PushService;

// The push client's running context and the service class it runs in
public final class PushContext {
    public static Context context;
    private Class<?> serviceClass;

    private PushContext() {
    }

    public Class getServiceClass(Context context) {
        if (serviceClass == null) {
            serviceClass = PushService.class;
        }
        return serviceClass;
    }

    public static String getAppInfo(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    // the app's launcher activity, "" when it has none
    public static String getLaunchInfo(Context context) {
        if (context == null) {
            return "";
        }
        android.content.Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return launch == null || launch.getComponent() == null ? "" : launch.getComponent().getClassName();
    }

    public static final class Holder {
        private static final PushContext instance = new PushContext();

        private Holder() {
        }

        public static PushContext getInstance() {
            return instance;
        }
    }
}
