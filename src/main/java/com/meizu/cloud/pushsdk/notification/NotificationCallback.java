package com.meizu.cloud.pushsdk.notification;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** A notification style: shows a message, and hears of its click and of replayed messages. */
public interface NotificationCallback {

    void show(MessageV3 message);

    void onNotificationClick(MessageV3 message);

    void onMessage(MessageV3 message);
}
