package com.meizu.cloud.pushsdk.notification.system;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;

/** A video notification: shown as a standard one (no player here). */
public class VideoNotification extends SystemStandardNotification {

    public VideoNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }
}
