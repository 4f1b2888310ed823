/*
 * Handles intents that carry a notification message. matches accepts an intent only when
 * updateSwitch(0, …) passes for its target package and both its action and payload equal fixed
 * strings. parseMessageV3 rebuilds a MessageV3 from the serialized MPushMessage extra.
 * onBeforeHandle reports arrival, handleNotification forwards the click, and onAfterHandle reports
 * the click, all using the same MessageV3 fields.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.notification.MPushMessage;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;

public class NotificationMessageV3Handler extends NotificationMessageHandler {
    public NotificationMessageV3Handler(Context paramContext,
        PushHandler paramPushHandler) {
        super(paramContext, paramPushHandler);
    }

    @Override
    public int getHandlerType() {
        // Type code 2 sets this handler apart from its siblings in this package, which return 8,
        // 16 and 32.
        return 2;
    }

    @Override
    public void handleNotification(MessageV3 paramMessageV3,
        NotificationCallback paramNotificationCallback) {
        // With a null NotificationCallback nothing is delivered. That includes the handler's own
        // getCallback(), so the click reaches both listeners or neither.
        if (paramNotificationCallback != null) {
            paramNotificationCallback.onNotificationClick(paramMessageV3);
            getCallback()
                .notifyClick(getContext(), MzPushMessage.fromMessageV3(paramMessageV3));
        }
    }

    @Override
    public boolean matches(Intent paramIntent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern());
        boolean matched = false;
        String targetPackage = getTargetPackage(paramIntent);
        // When updateSwitch with index 0 returns false for the target package, the intent is
        // rejected before its action is examined.
        if (!updateSwitch(0, targetPackage))
            return false;
        // A match needs both the fixed action and the fixed payload value. Any other action, or a
        // different or missing payload, leaves matched false.
        if (StringDecryptor._se_v1("").intern().equals(paramIntent.getAction())) {
            String payload = getPayload(paramIntent);
            if (StringDecryptor._se_v1("").intern().equals(payload))
                matched = true;
        }
        return matched;
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseMessageV3(paramIntent);
    }

    @Override
    public void onBeforeHandle(Object obj) {
        // obj must be the MessageV3 that parseMessage produced; any other type throws
        // ClassCastException here.
        reportArrive((MessageV3) obj);
    }

    @Override
    public void reportArrive(MessageV3 paramMessageV3) {
        // Arrival and click reports send the same six values, so both events can be tied to one
        // push by its task id and seq id.
        MessageReporter.reportArrive(getContext(),
            paramMessageV3.getUploadDataPackageName(), paramMessageV3.getDeviceId(),
            paramMessageV3.getTaskId(), paramMessageV3.getSeqId(),
            paramMessageV3.getPushTimestamp(), paramMessageV3.getDelayedReportMillis());
    }

    @Override
    public void onAfterHandle(Object obj) {
        reportClick((MessageV3) obj);
    }

    @Override
    public void reportClick(MessageV3 paramMessageV3) {
        MessageReporter.reportClick(getContext(),
            paramMessageV3.getUploadDataPackageName(), paramMessageV3.getDeviceId(),
            paramMessageV3.getTaskId(), paramMessageV3.getSeqId(),
            paramMessageV3.getPushTimestamp(), paramMessageV3.getDelayedReportMillis());
    }

    @Override
    public MessageV3 parseMessageV3(Intent paramIntent) {
        // The intent must carry an MPushMessage under this key, because its task id is read below
        // without a null check.
        MPushMessage mPushMessage = (MPushMessage) paramIntent
            .getSerializableExtra(StringDecryptor._se_v1("").intern());
        // The package and app id come from the intent, while the task id and remaining content
        // come from the serialized MPushMessage.
        return MessageV3.parse(getTargetPackage(paramIntent), getAppId(paramIntent),
            mPushMessage.getTaskId(), mPushMessage);
    }
}
