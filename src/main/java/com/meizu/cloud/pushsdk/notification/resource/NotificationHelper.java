package com.meizu.cloud.pushsdk.notification.resource;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

/**
 * Clears the push notifications posted by this app: all, one package's, by id or by tag.
 */
public class NotificationHelper {

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void clearAllNotifications(Context context) {
        manager(context).cancelAll();
    }

    public static void clearNotificationById(Context context, String packageName, int id) {
        manager(context).cancel(id);
    }

    public static void clearNotificationByTag(Context context, String packageName, String tag) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (tag.equals(posted.getTag())) {
                manager.cancel(posted.getTag(), posted.getId());
            }
        }
    }

    public static void clearNotificationsOfPackage(Context context, String packageName) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (packageName == null || packageName.equals(posted.getPackageName())) {
                manager.cancel(posted.getTag(), posted.getId());
            }
        }
    }

    /** A clicked notification is done with: it goes, found by its key (tag). */
    public static void displayByKey(Context context, String packageName, String notifyKey) {
        clearNotificationByTag(context, packageName, notifyKey);
    }

    /** A clicked notification is done with: it goes, found by its id. */
    public static void displayById(Context context, String packageName, int notifyId) {
        clearNotificationById(context, packageName, notifyId);
    }

    /** A delivered message's notification is withdrawn. */
    public static void removeNotification(Context context, String packageName, int notifyId) {
        clearNotificationById(context, packageName, notifyId);
    }
}
