package com.vivo.push.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.vivo.push.model.InsideNotificationItem;

import java.util.List;

/** Shows, cancels and repeals the push notifications; a notification's id is its message id. */
public final class NotifyAdapterUtil {
    private static final String CHANNEL = "push";

    private NotifyAdapterUtil() {
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Cancels every notification of the app. */
    public static void cancelNotify(Context context) {
        manager(context).cancelAll();
    }

    /** Cancels the notification with this id; false when none is showing. */
    public static boolean repealNotifyById(Context context, long id) {
        NotificationManager manager = manager(context);
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == (int) id) {
                manager.cancel((int) id);
                return true;
            }
        }
        return false;
    }

    /** Shows the item with its icon and picture (the bitmaps, either may be null). */
    public static void show(Context context, InsideNotificationItem item, long msgId, List<Bitmap> bitmaps) {
        NotificationManager manager = manager(context);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(item.getTitle())
                .setContentText(item.getContent())
                .setAutoCancel(true);
        Bitmap icon = bitmaps != null && bitmaps.size() > 0 ? bitmaps.get(0) : null;
        Bitmap picture = bitmaps != null && bitmaps.size() > 1 ? bitmaps.get(1) : null;
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        if (picture != null) {
            builder.setStyle(new Notification.BigPictureStyle().bigPicture(picture));
        }
        manager.notify((int) msgId, builder.build());
    }
}
