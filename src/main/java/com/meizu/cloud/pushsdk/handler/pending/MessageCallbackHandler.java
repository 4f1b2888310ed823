/*
 * Handles intents that carry a MessageV3 meant for an app callback rather than for a notification
 * the handler builds itself. matches accepts an intent only when its action and its payload, read
 * through getPayload, both equal fixed constant strings. parseMessage then takes the MessageV3
 * from a parcelable extra. handleNotification passes the message to the callback's onMessage and
 * then to showMessage.
 */
package com.meizu.cloud.pushsdk.handler.pending;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.base.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;

public class MessageCallbackHandler extends NotificationMessageHandler {

    public MessageCallbackHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
    }

    @Override
    public int getHandlerType() {
        return 8192;
    }

    @Override
    public void handleNotification(MessageV3 message, NotificationCallback callback) {
        // With no callback the message is neither passed on nor shown; there is no fallback path.
        if(callback != null) {
            callback.onMessage(message);
            showMessage(message);
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        String action = intent.getAction();
        // The action is checked first, so getPayload is only read for intents with the expected
        // action.
        if (H9e64959a._se_v1("").intern().equals(action)) {
            String status = getPayload(intent);
            if (H9e64959a._se_v1("").intern().equals(status)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MessageV3 parseMessage(Intent intent) {
        // Yields null when the intent lacks this extra, as getParcelableExtra does for a missing
        // key.
        return intent.getParcelableExtra(H9e64959a._se_v1("").intern());
    }

    @Override
    public void reportArrive(MessageV3 message) {
        // Arrival is reported with the message's own package, device, task, sequence, timestamp
        // and report delay.
        MessageReporter.report(getContext(), message.getUploadDataPackageName(), message.getDeviceId(), message.getTaskId(),
                message.getSeqId(),message.getPushTimestamp(), message.getDelayedReportMillis());
    }

    @Override
    public void reportClick(MessageV3 message) {
        // Clicks are not reported; only an error-level log line is written.
        DebugLogger.e(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    @Override
    public int resolveDisplayMode(MessageV3 message) {
        // Display mode 0 is returned for every message, whatever it contains.
        return 0;
    }

}
