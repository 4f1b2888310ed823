package com.meizu.cloud.pushsdk.notification.flyme;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.system.SystemPictureNotification;

/** The vendor system's picture layout: drawn as the system's own. */
public class FlymePictureNotification extends SystemPictureNotification {

    public FlymePictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
