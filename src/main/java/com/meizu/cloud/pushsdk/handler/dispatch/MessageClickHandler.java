/*
 * Handles notification-click intents. matches checks the action and the payload against decrypted
 * constants, and getMessage pulls a parcelable MessageV3 from the intent. processMessage notifies
 * the click listener, displays the notification and passes the message to notifyAdMessage, and
 * onAfterHandle reports the click with the message's ids and timestamp.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;

public class MessageClickHandler extends BaseMessageHandler {

    /**
     * Kept alongside the base class's context and used only for notifyAdMessage.
     */
    private Context context;

    public MessageClickHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
        this.context = context;
    }

    @Override
    public int getHandlerType() {
        return 128;
    }

    public void processMessage(final MessageV3 messageV3, final NotificationCallback callback) {
        // A missing parcelable yields null here, and then no listener call, display or ad notice
        // happens.
        if(messageV3 == null)
            return;
        // The listener is told first, with the message converted to MzPushMessage, before the
        // notification is displayed.
        if (getCallback() != null) {
            getCallback().onNotificationClicked(getContext(), MzPushMessage.fromMessageV3(messageV3));
        }
        displayNotification(messageV3);

        notifyAdMessage(context, messageV3);
    }

    @Override
    public void handleNotification(Object message, NotificationCallback callback) {
        processMessage((MessageV3) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        String action = intent.getAction();
        if (StringDecryptor._se_v1("").intern().equals(action)) {
            String subAction = getPayload(intent);
            if (StringDecryptor._se_v1("").intern().equals(subAction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAfterHandle(Object message) {
        reportMessage((MessageV3) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return getMessage(intent);
    }

    public void reportMessage(MessageV3 message) {
        // Dereferences message directly, so a null MessageV3 throws NullPointerException here.
        MessageReporter.reportClick(getContext(),
                message.getUploadDataPackageName(),
                message.getDeviceId(),
                message.getTaskId(),
                message.getSeqId(),
                message.getPushTimestamp());
    }

    public MessageV3 getMessage(Intent intent) {
        // Returns null when the extra is absent.
        return intent.getParcelableExtra(StringDecryptor._se_v1("").intern());
    }
}
