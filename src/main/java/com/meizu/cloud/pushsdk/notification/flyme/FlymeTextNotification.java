package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.system.SystemTextNotification;

/** The vendor system's text layout: drawn as the system's own. */
public class FlymeTextNotification extends SystemTextNotification {

    public FlymeTextNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
