package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.content.Context;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A picture-only notification. */
public class PurePictureNotification extends AbstractNotification {

    public PurePictureNotification(Context context, PushNotificationBuilder builder) {
        super(context, builder);
    }

    @Override
    protected void applyStyle(Notification.Builder notification, MessageV3 message) {
        notification.setStyle(new Notification.BigPictureStyle().setSummaryText(message.getContent()));
    }
}
