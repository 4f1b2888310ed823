/*
 * Handles pass-through messages, whose text goes to the app rather than to a notification. matches
 * is gated by updateSwitch(1, …) and accepts three intent shapes. parseThroughMessage copies
 * intent extras into a MessageV3. For one action it instead passes the raw intent to onIntent and
 * returns null. handleMessage delivers the text through onThroughMessage and
 * onThroughMessageExtra. onAfterHandle then reports the delivery through
 * MessageReporter.reportThrough.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.extra.EventParams;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.MessageReporter;

public class ThroughMessageHandler extends BaseMessageHandler {
    public ThroughMessageHandler(Context paramContext,
        PushHandler paramPushHandler) {
        super(paramContext, paramPushHandler);
    }

    @Override
    public int getHandlerType() {
        // Type code 8 among this package's handler types 2, 8, 16 and 32.
        return 8;
    }

    public void handleMessage(MessageV3 paramMessageV3,
        NotificationCallback paramNotificationCallback) {
        // A null message (the onIntent path) or empty through-message text means neither callback
        // fires.
        if (getCallback() != null && paramMessageV3 != null
            && !TextUtils.isEmpty(paramMessageV3.getThroughMessage())) {
            getCallback()
                .onThroughMessage(getContext(), paramMessageV3.getThroughMessage());
            // The JSON is built from message fields placed as follows: task id via withAppId, seq
            // id via withAppKey, push timestamp via withAppSecret, and device id via withPushId.
            getCallback().onThroughMessageExtra(getContext(),
                paramMessageV3.getThroughMessage(),
                EventParams.builder().withAppId(paramMessageV3.getTaskId())
                    .withAppKey(paramMessageV3.getSeqId())
                    .withAppSecret(paramMessageV3.getPushTimestamp())
                    .withPushId(paramMessageV3.getDeviceId()).build().toJsonString());
        }
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback paramNotificationCallback) {
        handleMessage((MessageV3) obj, paramNotificationCallback);
    }

    @Override
    public boolean matches(Intent paramIntent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern());
        String str = getTargetPackage(paramIntent);
        // Intents are dropped outright when updateSwitch with index 1 returns false for the target
        // package.
        if (!updateSwitch(1, str)) {
            return false;
        }
        if (StringDecryptor._se_v1("").intern().equals(paramIntent.getAction())) {
            str = getPayload(paramIntent);
            // One fixed string serves both as the expected payload value and as the extra key read
            // below.
            String key = StringDecryptor._se_v1("").intern();
            if (key.equals(str))
                return true;
            // With an empty payload, the intent still matches when that extra names a non-empty
            // value for which isTargetPackage returns false.
            if (TextUtils.isEmpty(getPayload(paramIntent))) {
                String extra = paramIntent.getStringExtra(key);
                if (!TextUtils.isEmpty(extra) && !isTargetPackage(extra))
                    return true;
            }
        }
        // A second fixed action matches without any payload check, but only after the switch gate
        // has passed.
        if (StringDecryptor._se_v1("").intern().equals(paramIntent.getAction()))
            return true;
        return false;
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseThroughMessage(paramIntent);
    }

    @Override
    public void onAfterHandle(Object obj) {
        // obj may be null when parseThroughMessage took the onIntent path; reportThroughMessage
        // tolerates that.
        reportThroughMessage((MessageV3) obj);
    }

    public void reportThroughMessage(MessageV3 paramMessageV3) {
        // Nothing is reported unless both the device id and the task id are non-empty.
        if (paramMessageV3 != null
            && !TextUtils.isEmpty(paramMessageV3.getDeviceId())
            && !TextUtils.isEmpty(paramMessageV3.getTaskId())) {
            // When parseInnerField yields a non-empty value from the message text, that value
            // replaces the upload package name as the report's second argument.
            String str = parseInnerField(paramMessageV3.getThroughMessage());
            if (!TextUtils.isEmpty(str)) {
                MessageReporter.reportThrough(getContext(), str,
                    paramMessageV3.getDeviceId(), paramMessageV3.getTaskId(),
                    paramMessageV3.getSeqId(), paramMessageV3.getPushTimestamp());
                return;
            }
            MessageReporter.reportThrough(getContext(),
                paramMessageV3.getUploadDataPackageName(), paramMessageV3.getDeviceId(),
                paramMessageV3.getTaskId(), paramMessageV3.getSeqId(),
                paramMessageV3.getPushTimestamp());
        }
    }

    public MessageV3 parseThroughMessage(Intent paramIntent) {
        MessageV3 messageV3 = new MessageV3();
        // Intents with this action go straight to onIntent, and the null return skips delivery and
        // reporting downstream.
        if (StringDecryptor._se_v1("").intern().equals(paramIntent.getAction())) {
            getCallback().onIntent(getContext(), paramIntent);
            return null;
        }
        messageV3.setThroughMessage(paramIntent
            .getStringExtra(StringDecryptor._se_v1("").intern()));
        // The intent's message id becomes the task id, app id becomes the device id, getTaskId2
        // becomes the seq id, and request id becomes the push timestamp.
        messageV3.setTaskId(getMessageId(paramIntent));
        messageV3.setDeviceId(getAppId(paramIntent));
        messageV3.setSeqId(getTaskId2(paramIntent));
        messageV3.setPushTimestamp(getRequestId(paramIntent));
        messageV3.setUploadDataPackageName(getTargetPackage(paramIntent));
        return messageV3;
    }
}
