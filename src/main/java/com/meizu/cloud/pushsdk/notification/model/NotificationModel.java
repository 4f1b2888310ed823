package com.meizu.cloud.pushsdk.notification.model;

import com.meizu.cloud.pushsdk.handler.MessageV3;

/** Where a message's notification is posted: its id and, when set, its key (the tag). */
public class NotificationModel {

    private final int notifyId;
    private final String notifyKey;

    private NotificationModel(int notifyId, String notifyKey) {
        this.notifyId = notifyId;
        this.notifyKey = notifyKey;
    }

    public static NotificationModel fromMessage(MessageV3 message) {
        if (message == null) {
            return null;
        }
        return new NotificationModel(message.getNotifyId(), message.getNotifyKey());
    }

    public int getNotifyId() {
        return notifyId;
    }

    public String getNotifyKey() {
        return notifyKey;
    }
}
