/*
 * Handles report intents for a delivered push message. parseIntent rebuilds a MessageV3 from
 * string, boolean and long extras and wraps it in a MessageRecord, with the retry count, deliver
 * id and state taken from further extras. handleNotification removes the notification identified
 * by the record's state for the message's upload package. onAfterHandle picks one of four
 * MessageReporter calls from the record's retry count, and matches accepts an intent only when
 * both its action and its payload equal decrypted constants.
 */
package com.meizu.cloud.pushsdk.handler.dispatch;

import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.handler.extra.MessageRecord;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.util.MessageReporter;

public class ReportHandler extends BaseMessageHandler {

    public ReportHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
    }

    @Override
    public int getHandlerType() {
        // Constant tag for this handler, distinct from the other handlers' 128 and 262144.
        return 32768;
    }

    // Reports the message according to the record's result code (-2, -1, 0 or 1)
    public void reportResult(MessageRecord messageRecord) {
        // The switch key is getRetryCount(), set in parseIntent from an int extra that defaults to
        // 0, so an intent lacking that extra lands in case 0. Any value outside -2 to 1 matches no
        // case, and nothing is logged or reported.
        int state = messageRecord.getRetryCount();
        switch (state) {
            case -2:
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                // All four branches send the context plus the same six message fields: upload
                // package, device id, task id, seq id, push timestamp and delayed report millis.
                // Only the reporter method and the log text differ.
                MessageReporter.reportResultMinusTwo(getContext(),
                        messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(),
                        messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(),
                        messageRecord.getMessage().getDelayedReportMillis());
                break;
            case -1:
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                MessageReporter.reportResultMinusOne(getContext(),
                        messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(),
                        messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(),
                        messageRecord.getMessage().getDelayedReportMillis());
                break;
            case 0:
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                MessageReporter.reportResultZero(getContext(),
                        messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(),
                        messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(),
                        messageRecord.getMessage().getDelayedReportMillis());
                break;
            case 1:
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                MessageReporter.reportResultOne(getContext(),
                        messageRecord.getMessage().getUploadDataPackageName(),
                        messageRecord.getMessage().getDeviceId(),
                        messageRecord.getMessage().getTaskId(),
                        messageRecord.getMessage().getSeqId(),
                        messageRecord.getMessage().getPushTimestamp(),
                        messageRecord.getMessage().getDelayedReportMillis());
                break;
        }
    }

    public void clearNotification(MessageRecord messageRecord,
                                  NotificationCallback callback) {
        // The record's state is logged and then passed, with the upload package, as the
        // notification identifier for removeNotification. It is 0 when the intent had no state
        // extra.
        String ack = StringDecryptor._se_v1("").intern() + messageRecord.getState();
        DebugLogger.e(StringDecryptor._se_v1("").intern(),
                ack);
        NotificationHelper.removeNotification(getContext(),
                messageRecord.getMessage().getUploadDataPackageName(),
                messageRecord.getState());
    }

    @Override
    public void handleNotification(Object message, NotificationCallback callback) {
        // Casts without checking, so anything other than a MessageRecord throws
        // ClassCastException.
        clearNotification((MessageRecord) message, callback);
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
        reportResult((MessageRecord) message);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseIntent(intent);
    }

    public MessageRecord parseIntent(Intent intent) {
        String pId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String deviceId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String messageId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String taskId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String appId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        String extra = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        // Missing extras fall back to false for the compress flag and 0 for the push timestamp;
        // missing string extras come back null.
        boolean compressType = intent.getBooleanExtra(StringDecryptor._se_v1("").intern(), false);
        long pushTimeStamp = intent.getLongExtra(StringDecryptor._se_v1("").intern(), 0);
        // Joins decrypted labels with the device, message, task and pId values for the info log
        // only; null extras appear as "null" through string concatenation.
        String message = StringDecryptor._se_v1("").intern() + deviceId + StringDecryptor._se_v1("").intern() + messageId + StringDecryptor._se_v1("").intern() + taskId + StringDecryptor._se_v1("").intern() + pId;
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
                message);
        // The package name is this app's own, not one read from the intent; extra and compressType
        // are handed to MessageV3.parse as read.
        MessageV3 messageV3 = MessageV3.parse(getContext().getPackageName(),
                pId, appId, taskId, deviceId, messageId, extra, compressType, pushTimeStamp);
        MessageRecord record = new MessageRecord(messageV3);
        // The deliver id is stored through setExtra. Retry count and state default to 0, which
        // sends reportResult to case 0 and passes 0 to removeNotification.
        String deliverId = intent.getStringExtra(StringDecryptor._se_v1("").intern());
        int retryCount = intent.getIntExtra(StringDecryptor._se_v1("").intern(), 0);
        int state = intent.getIntExtra(StringDecryptor._se_v1("").intern(), 0);
        record.setRetryCount(retryCount);
        record.setExtra(deliverId);
        record.setState(state);
        return record;
    }
}
