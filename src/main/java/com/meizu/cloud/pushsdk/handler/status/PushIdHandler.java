/*
 * Recognizes push ID intents and hands the ID string to the PushHandler callback. matches accepts
 * an intent only when both its action and its payload equal fixed strings. parseMessage reads the
 * ID from a string extra, and handleNotification casts that result back to String and forwards it
 * through sendPushId.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;

public class PushIdHandler extends BaseMessageHandler {
    public PushIdHandler(Context context, PushHandler callback) {
        super(context, callback);
    }

    @Override
    public int getHandlerType() {
        // Type code for this handler is 16384 (2^14); each handler in this package returns a
        // different power of two.
        return 16384;
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback notificationCallback) {
        sendPushId((String) obj, notificationCallback);
    }

    public void sendPushId(String str, NotificationCallback notificationCallback) {
        // Nothing is delivered when no callback is set, or when the intent lacked the extra and
        // parsePushId therefore yielded null.
        if (getCallback() != null && str != null) {
            getCallback().onPushId(getContext(), str);
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        String action = intent.getAction();
        if (H9e64959a._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if (H9e64959a._se_v1("").intern().equals(payload)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parsePushId(intent);
    }

    public String parsePushId(Intent intent) {
        return intent.getStringExtra(H9e64959a._se_v1("").intern());
    }
}
