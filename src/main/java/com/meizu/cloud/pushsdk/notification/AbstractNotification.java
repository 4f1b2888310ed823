package com.meizu.cloud.pushsdk.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushComponentManager;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;

/**
 * Posts a push message as a notification (title, content, small icon, a click that goes back to
 * NotificationService for the click handler); subclasses add their style.
 */
public abstract class AbstractNotification implements NotificationCallback {

    public static final String CHANNEL_ID = "push";
    /** The click handler's type flag. */
    private static final int CLICK_HANDLER = 64;

    protected final Context context;
    protected final PushNotificationBuilder builder;

    protected AbstractNotification(Context context, PushNotificationBuilder builder) {
        this.context = context;
        this.builder = builder;
    }

    /** Adds the style's parts to the notification being built. */
    protected abstract void applyStyle(Notification.Builder notification, MessageV3 message);

    @Override
    public void show(MessageV3 message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            notification = new Notification.Builder(context, CHANNEL_ID);
        } else {
            notification = new Notification.Builder(context);
        }
        NotificationModel model = NotificationModel.fromMessage(message);
        notification.setContentTitle(message.getTitle())
                .setContentText(message.getContent())
                .setSmallIcon(builder.getSmallIcon())
                .setAutoCancel(true)
                .setContentIntent(clickIntent(message, model.getNotifyId()));
        applyStyle(notification, message);
        manager.notify(model.getNotifyKey(), model.getNotifyId(), notification.build());
    }

    private PendingIntent clickIntent(MessageV3 message, int requestCode) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra(PushComponentManager.EXTRA_HANDLER_TYPE, CLICK_HANDLER);
        intent.putExtra(PushComponentManager.EXTRA_MESSAGE, MessageParser.serialize(message));
        return PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /** A click on a shown notification: it goes. */
    @Override
    public void onNotificationClick(MessageV3 message) {
        NotificationModel model = NotificationModel.fromMessage(message);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(model.getNotifyKey(), model.getNotifyId());
    }

    /** A message replayed from the pending queue is shown. */
    @Override
    public void onMessage(MessageV3 message) {
        show(message);
    }
}
