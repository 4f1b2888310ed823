package com.meizu.cloud.pushsdk;

import android.content.Context;

import com.meizu.cloud.pushsdk.deviceinfo.DeviceReporter;
import com.meizu.cloud.pushsdk.logging.LoggerFacade;
import com.meizu.cloud.pushsdk.platform.request.PlatformRegistry;

/**
 * The push client's calls for the app: register, and clear the push notifications.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
        LoggerFacade.getInstance().init(context);
        DeviceReporter.reportAsync(context);
        PlatformRegistry.getInstance(context).register(appId, appKey, context.getPackageName());
    }

    public static void clearNotification(Context context) {
        PlatformRegistry.getInstance(context).clearAll(context.getPackageName());
    }

    public static void clearNotification(Context context, int... notifyIds) {
        PlatformRegistry.getInstance(context).syncByNotifyIds(context.getPackageName(), notifyIds);
    }

    public static void clearNotification(Context context, String tag) {
        PlatformRegistry.getInstance(context).syncByNotifyKey(context.getPackageName(), tag);
    }
}
