package com.meizu.cloud.pushsdk.notification;

import android.content.Context;

import com.meizu.cloud.pushsdk.notification.resource.NotificationIconResolver;

/**
 * What a push notification is built with: the small icon and the package a click opens. The app
 * may change it before each notification (PushHandler.updateNotificationBuilder).
 */
public class PushNotificationBuilder {

    private final Context context;
    private String clickPackageName;
    private int smallIcon;

    public PushNotificationBuilder(Context context) {
        this.context = context;
        smallIcon = NotificationIconResolver.getFlymeIconId(context);
        if (smallIcon == 0) {
            smallIcon = context.getResources().getIdentifier("push_small_icon", "drawable", context.getPackageName());
        }
    }

    public void setClickPackageName(String clickPackageName) {
        this.clickPackageName = clickPackageName;
    }

    public int getSmallIcon() {
        return smallIcon;
    }
}
