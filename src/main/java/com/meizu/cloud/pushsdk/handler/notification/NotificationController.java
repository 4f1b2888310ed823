package com.meizu.cloud.pushsdk.handler.notification;

/** Told when the push service cancels a notification by id. */
public interface NotificationController {
    void cancelNotification(int notifyId);
}
