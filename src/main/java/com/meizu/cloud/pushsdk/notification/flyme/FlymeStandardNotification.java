package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.system.SystemStandardNotification;

/** The vendor system's standard layout: drawn as the system's own. */
public class FlymeStandardNotification extends SystemStandardNotification {

    public FlymeStandardNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
