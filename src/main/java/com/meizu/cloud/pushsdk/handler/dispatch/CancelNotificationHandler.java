/*
 * Handles intents that ask to remove a shown push notification. matches checks the intent's action
 * and a send count parsed from its payload, and parseIntent builds a PushExtra from string extras.
 * handleNotification cancels the notification whose id is that extra's code, and onAfterHandle
 * reports the cancel using the extra's stats. Both handleNotification and onAfterHandle cast their
 * argument back to PushExtra, the type parseMessage returns, and all context comes from the base
 * handler through getContext().
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushComponentManager;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.extra.PushExtra;
import com.meizu.cloud.pushsdk.handler.extra.PushPayload;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;

public class CancelNotificationHandler extends BaseMessageHandler{

    public CancelNotificationHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
    }

    @Override
    public int getHandlerType() {
        // Constant tag for this handler; the other handlers here return 128 and 32768, so each
        // returns a distinct value.
        return 262144;
    }

    public void reportCancel(PushExtra pushExtra) {
        // Sends the extra's name plus the detail, extra, name and value of its stats. getExtra()
        // and getStats() are dereferenced with no check, so either being null throws
        // NullPointerException.
        MessageReporter.reportNotificationCancel(getContext(),
                pushExtra.getName(),
                pushExtra.getExtra().getStats().getDetail(),
                pushExtra.getExtra().getStats().getExtra(),
                pushExtra.getExtra().getStats().getName(),
                pushExtra.getExtra().getStats().getValue());
    }

    public void cancelNotification(PushExtra pushExtra, NotificationCallback callback) {
        // The service name comes from a decrypted constant. If the lookup yields null, nothing is
        // cancelled and the controller is not told either.
        NotificationManager notificationManager = (NotificationManager) getContext()
                .getSystemService(StringDecryptor._se_v1("").intern());
        if(notificationManager != null) {
            String ack = StringDecryptor._se_v1("").intern() + pushExtra.getCode();
            DebugLogger.e(StringDecryptor._se_v1("").intern(), ack);
            // Removes the system notification whose id is the extra's code. The same code then
            // goes to the component manager's NotificationController, which is skipped when none
            // is set.
            notificationManager.cancel(pushExtra.getCode());
            NotificationController controller = PushComponentManager.getInstance(getContext()).getNotificationController();
            if (controller != null) {
                controller.cancelNotification(pushExtra.getCode());
            }
        }
    }

    @Override
    public void handleNotification(Object message, NotificationCallback callback) {
        // Casts without checking, so a non-PushExtra argument throws ClassCastException; the
        // callback is passed on to cancelNotification.
        cancelNotification((PushExtra) message, callback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        String payload = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        // Stays 0 when the payload extra is missing or empty or has no counters, so such intents
        // are compared as "0".
        int type = 0;
        if (!TextUtils.isEmpty(payload)) {
            PushPayload pushPayload = PushPayload.parse(payload);
            if (pushPayload.getCounters() != null) {
                type = pushPayload.getCounters().getSendCount();
            }
        }
        String action = intent.getAction();
        if (StringDecryptor._se_v1("").intern().equals(action)) {
            // The send count is matched as text: a count of 3 becomes "3" and matches only if the
            // decrypted constant equals "3". A non-matching action has already returned false
            // before this point.
            String subAction = String.valueOf(type);
            if (StringDecryptor._se_v1("").intern().equals(subAction)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onAfterHandle(Object message) {
        reportCancel((PushExtra) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseIntent(intent);
    }

    public PushExtra parseIntent(Intent intent) {
        String pTitle = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String pSubTitle = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String pContent = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String pUrl = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String pkgName = getTargetPackage(intent);
        // Extras are read as title, subtitle, content and url, but the constructor takes url,
        // package, title, content and subtitle; keep that argument order when editing.
        return new PushExtra(pUrl, pkgName, pTitle, pContent, pSubTitle);
    }

}
