/*
 * Handles push messages that are to be shown as notifications. It turns an incoming intent into a
 * MessageV3 and decides whether the intent belongs to this handler. It also picks a display mode,
 * builds a notification class from the message's base and inner style, and reports arrival, click
 * and ad-install events. For time-windowed messages it either sets an exact alarm that restarts
 * NotificationService at the start time or hands a similar intent to the shared
 * PendingIntentQueue. Most collaborators come from the base class, through getContext,
 * getCallback, getPayload and the other intent readers.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.NotificationService;
import com.meizu.cloud.pushsdk.PushComponentManager;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.pending.PendingIntentQueue;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.notification.flyme.FlymePictureNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeTextNotification;
import com.meizu.cloud.pushsdk.notification.flyme.FlymeStandardNotification;
import com.meizu.cloud.pushsdk.notification.model.BrightRemindSetting;
import com.meizu.cloud.pushsdk.notification.model.styleenum.BaseStyleModel;
import com.meizu.cloud.pushsdk.notification.model.styleenum.InnerStyleLayout;
import com.meizu.cloud.pushsdk.util.MessageReporter;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMessageHandler extends BaseMessageHandler {

    public NotificationMessageHandler(Context context, PushHandler handler) {
        super(context, handler);
    }

    /**
     * Parses the message's self-defined content as JSON and returns the string under one fixed
     * key. It returns null when the content is empty or when parsing fails, and a missing key also
     * counts as a failure because getString throws JSONException for it. The result becomes the
     * builder's click package name.
     */
    private String getSelfDefineValue(MessageV3 messageV3) {
        MzPushMessage pushMessage = MzPushMessage.fromMessageV3(messageV3);
        String selfDefineContentString = pushMessage.getSelfDefineContentString();
        if (!TextUtils.isEmpty(selfDefineContentString)) {
            try {
                JSONObject jsonObject = new JSONObject(selfDefineContentString);
                return jsonObject.getString(StringDecryptor._se_v1("").intern());
            } catch (JSONException e) {
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            }
        }
        return null;
    }

    @Override
    public int getHandlerType() {
        return 4;
    }

    @Override
    public boolean checkMessage(Object parsedMessage, String intentCategory) {
        return matchesTarget((MessageV3) parsedMessage, intentCategory);
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseMessageV3(intent);
    }

    @Override
    public void onAfterHandle(Object parsedMessage) {
        reportClick((MessageV3) parsedMessage);
    }

    @Override
    public void onBeforeHandle(Object parsedMessage) {
        reportArrive((MessageV3) parsedMessage);
    }

    /**
     * Delegates to the inherited processMessage; checkMessage routes here after casting the parsed
     * object.
     */
    public boolean matchesTarget(MessageV3 mPushMessage, String intentCategory) {
        return processMessage(mPushMessage, intentCategory);
    }

    /**
     * Click and arrival reports send the same identifiers, including the delayed-report interval,
     * so the two events can be matched per task and sequence.
     */
    public void reportClick(MessageV3 mPushMessage) {
        MessageReporter.reportClick(getContext(), mPushMessage.getUploadDataPackageName(), mPushMessage.getDeviceId(), mPushMessage.getTaskId(), mPushMessage.getSeqId(), mPushMessage.getPushTimestamp(), mPushMessage.getDelayedReportMillis());
    }

    public void reportArrive(MessageV3 mPushMessage) {
        MessageReporter.reportArrive(getContext(), mPushMessage.getUploadDataPackageName(), mPushMessage.getDeviceId(), mPushMessage.getTaskId(), mPushMessage.getSeqId(), mPushMessage.getPushTimestamp(), mPushMessage.getDelayedReportMillis());
    }

    @Override
    public void onPostDisplay(Object parsedMessage) {
        scheduleShowTime((MessageV3) parsedMessage);
    }

    @Override
    public void onFinish(Object parsedMessage) {
        dispatchToListener((MessageV3) parsedMessage);
    }

    /**
     * A message with no URI package always passes. With one, it is shown only if that package is
     * installed.
     */
    public boolean isPackageAvailable(MessageV3 mPushMessage) {
        String packageName = mPushMessage.getUriPackageName();
        if (!TextUtils.isEmpty(packageName)) {
            return MzSystemUtils.isPackageInstalled(getContext(), packageName);
        }
        return true;
    }

    @Override
    public boolean shouldDisplay(Object parsedMessage) {
        return isPackageAvailable((MessageV3) parsedMessage);
    }

    @Override
    public int getActionType(Object parsedMessage) {
        return resolveDisplayMode((MessageV3) parsedMessage);
    }

    /**
     * Returns a display-mode code. The branches are exclusive and checked in order: bright remind,
     * then ad, then time window. A message whose screen is interactive falls through to the ad
     * check. A message with an ad option whose package was not installed recently returns 0
     * without its time window ever being checked.
     */
    public int resolveDisplayMode(MessageV3 mPushMessage) {
        BrightRemindSetting brightRemindSetting = mPushMessage.getBrightRemindSetting();
        // Mode 4 requires the bright-remind flag and a non-interactive screen. If the screen is
        // on, this case is skipped.
        if (brightRemindSetting != null && mPushMessage.getBrightRemindSetting().getIsBrightRemind() && !MzSystemUtils.isInteractive(getContext())) {
            return 4;
        } else if (mPushMessage.getAdvertisementOption() != null && !TextUtils.isEmpty(mPushMessage.getAdvertisementOption().getAdInstallPackage())){
            // The branch is entered on a non-empty install package, but the install time is looked
            // up for the ad package.
            long installTime = PackageUsageUtil.getInstallTime(getContext(), mPushMessage.getAdvertisementOption().getAdPackage());
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + installTime);
            // Fourteen days is 1,209,600,000 ms. An app installed 10 days ago passes, is reported
            // as installed and gives mode 5. An install time of 0 means no install time was found,
            // so the mode stays 0.
            if (installTime != 0 && (installTime + 14 * 24 * 60 * 60 * 1000L) > System.currentTimeMillis()) { // 14天内安装过
                MessageReporter.reportAdInstalled(getContext(), mPushMessage.getAdvertisementOption().getAdInstallPackage(), mPushMessage.getDeviceId(),
                        mPushMessage.getTaskId(), mPushMessage.getSeqId(), mPushMessage.getPushTimestamp());
                return 5;
            }
        } else if (mPushMessage.getTimeDisplaySetting() != null && mPushMessage.getTimeDisplaySetting().isTimeDisplay()) {
            // The end time is tested before the start time, and both are parsed as numeric
            // millisecond strings. With now at 1000, start 500 and end 2000, the end test fails
            // and the start test passes, so the result is 2 and event 2201 is reported.
            if (System.currentTimeMillis() > Long.valueOf(mPushMessage.getTimeDisplaySetting().getEndShowTime())) { //已过期
                MessageReporter.reportEvent(getContext(), StringDecryptor._se_v1("").intern(), 2200, mPushMessage.getTaskId(), mPushMessage.getDeviceId());
                return 1;
            } else if (System.currentTimeMillis() > Long.valueOf(mPushMessage.getTimeDisplaySetting().getStartShowTime())) { //已开始时间未结束时间
                MessageReporter.reportEvent(getContext(), StringDecryptor._se_v1("").intern(), 2201, mPushMessage.getTaskId(), mPushMessage.getDeviceId());
                return 2;
            } else { //未开始时间
                MessageReporter.reportEvent(getContext(), StringDecryptor._se_v1("").intern(), 2202, mPushMessage.getTaskId(), mPushMessage.getDeviceId());
                return 3;
            }
        }
        return 0;
    }

    /**
     * Arms an alarm that starts NotificationService for this message at its start-show time. The
     * intent carries the whole message as an extra, so the message must stay parcelable.
     */
    public void scheduleShowTime(MessageV3 mPushMessage) {
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(StringDecryptor._se_v1("").intern());
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(mPushMessage.getPackageName());
        intent.addCategory(mPushMessage.getPackageName());
        // The data URI ends with the current millis, so each intent differs by
        // Intent.filterEquals. Because of that, PendingIntents built with the shared request code
        // 0 do not replace one another.
        intent.setData(Uri.parse(StringDecryptor._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        intent.setAction(StringDecryptor._se_v1("").intern());
        intent.putExtra(StringDecryptor._se_v1("").intern(), mPushMessage);
        intent.putExtra(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        int requestCode = 0;
        // The flag depends on MinSdkChecker: FLAG_IMMUTABLE where its check passes, FLAG_ONE_SHOT
        // otherwise.
        int flag = MinSdkChecker.isSupportSetDrawableSmallIcon() ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_ONE_SHOT;
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), requestCode, intent, flag);

        // The start time must be a numeric string. The empty check only guards the formatting for
        // the log, and the delay below parses it unconditionally.
        String startShowTime = mPushMessage.getTimeDisplaySetting().getStartShowTime();
        SimpleDateFormat formatter = new SimpleDateFormat(
                StringDecryptor._se_v1("").intern());
        String showTimeStr = null;
        if (!TextUtils.isEmpty(startShowTime)) {
            Date showDate = new Date(Long.valueOf(startShowTime));
            showTimeStr = formatter.format(showDate);
        }
        //设置时间显示逻辑
        long delayMillis = Long.valueOf(startShowTime) - System.currentTimeMillis();
        String showTimeStrMsg = StringDecryptor._se_v1("").intern() + delayMillis / 1000 + StringDecryptor._se_v1("").intern() + showTimeStr;
        String tag = StringDecryptor._se_v1("").intern();
        DebugLogger.i(tag, showTimeStrMsg);
        // The log message carries the delay in whole seconds and the formatted start date.
        if (alarmManager != null) {
            DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
            alarmManager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
        } else if (alarmManager != null) {
            DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMillis, pendingIntent);
        }
    }

    /**
     * Builds the same service intent as scheduleShowTime but queues it instead of setting an
     * alarm. The intent is keyed by the upload-data package name. If no queue is available, the
     * intent is silently dropped.
     */
    public void dispatchToListener(MessageV3 mPushMessage) {
        Intent intent = new Intent(getContext(), NotificationService.class);
        intent.setPackage(mPushMessage.getPackageName());
        intent.addCategory(mPushMessage.getPackageName());
        intent.setData(Uri.parse(StringDecryptor._se_v1("").intern() + System.currentTimeMillis()));
        intent.putExtra(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        intent.setAction(StringDecryptor._se_v1("").intern());
        intent.putExtra(StringDecryptor._se_v1("").intern(), mPushMessage);
        intent.putExtra(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        PendingIntentQueue pendingIntentQueue = PushComponentManager.getInstance(getContext()).getPendingIntentQueue();
        if (pendingIntentQueue != null) {
            pendingIntentQueue.enqueue(intent, mPushMessage.getUploadDataPackageName());
        }
    }

    @Override
    public NotificationCallback createNotification(Object msg) {
        MessageV3 message = (MessageV3) msg;
        return buildStyledNotification(message);
    }

    @Override
    public void handleNotification(Object msg, NotificationCallback cb) {
        MessageV3 message = (MessageV3) msg;
        handleNotification(message, cb);
    }

    /**
     * Nothing is shown or recorded without a callback. When one is present, the notification is
     * shown first and showMessage runs after it.
     */
    public void handleNotification(MessageV3 message, NotificationCallback cb) {
        if (cb != null) {
            cb.show(message);
            showMessage(message);
        }
    }

    /**
     * Reads the payload marker first and uses it only to choose which of two extra keys holds the
     * message body. The same local variable is then reused for that body, which MessageV3.parse
     * receives along with the other fields read from the intent.
     */
    public MessageV3 parseMessageV3(Intent intent) {
        String messageId = getPayload(intent);
        String payload;
        if (StringDecryptor._se_v1("").intern().equals(messageId)) {
            payload = StringDecryptor._se_v1("").intern();
        } else {
            payload = StringDecryptor._se_v1("").intern();
        }
        messageId = intent.getStringExtra(payload);
        return MessageV3.parse(getContext().getPackageName(), getTargetPackage(intent),
                getRequestId(intent), getAppId(intent), getMessageId(intent), getTaskId2(intent),
                messageId, isSilent(intent), getTimestamp(intent));
    }

    /**
     * The builder gets its click package and is passed to the app callback before any style is
     * chosen, so the callback's changes apply to whichever notification class is built.
     */
    public NotificationCallback buildStyledNotification(MessageV3 message) {
        PushNotificationBuilder builder = new PushNotificationBuilder(getContext());
        String clickPackageName = getSelfDefineValue(message);
        builder.setClickPackageName(clickPackageName);
        getCallback().updateNotificationBuilder(builder);
        String tag = StringDecryptor._se_v1("").intern();
        com.meizu.cloud.pushsdk.notification.AbstractNotification notification = null;
        if (message.getNotificationStyle() != null) {
            String videoStyleMsg = StringDecryptor._se_v1("").intern();
            // Selection runs on the base style first and then on the inner style. The FLYME base
            // style with the video inner style still uses the system VideoNotification.
            if (BaseStyleModel.FLYME.getCode() == message.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
                    notification = new FlymeStandardNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
                    notification = new FlymeTextNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
                    notification = new FlymePictureNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, videoStyleMsg);
                    notification = new com.meizu.cloud.pushsdk.notification.system.VideoNotification(getContext(), builder);
                }
            } else if (BaseStyleModel.PURE_PICTURE.getCode() == message.getNotificationStyle().getBaseStyle()) {
                notification = new com.meizu.cloud.pushsdk.notification.PurePictureNotification(getContext(), builder);
                DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
            } else if (BaseStyleModel.ANDROID.getCode() == message.getNotificationStyle().getBaseStyle()) {
                if (InnerStyleLayout.EXPANDABLE_STANDARD.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
                    notification = new com.meizu.cloud.pushsdk.notification.system.SystemStandardNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_TEXT.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
                    notification = new com.meizu.cloud.pushsdk.notification.system.SystemTextNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_PIC.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
                    notification = new com.meizu.cloud.pushsdk.notification.system.SystemPictureNotification(getContext(), builder);
                } else if (InnerStyleLayout.EXPANDABLE_VIDEO.getCode() == message.getNotificationStyle().getInnerStyle()) {
                    DebugLogger.i(tag, videoStyleMsg);
                    notification = new com.meizu.cloud.pushsdk.notification.system.VideoNotification(getContext(), builder);
                }
            }
        }
        // A null style, an unknown base style or an unmatched inner style all end up here, so the
        // method never returns null.
        if (notification == null) {
            DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
            notification = new com.meizu.cloud.pushsdk.notification.DefaultNotification(getContext(), builder);
        }
        return notification;
    }

    @Override
    public boolean matches(Intent intent) {
        String tag = StringDecryptor._se_v1("").intern();
        DebugLogger.i(tag, StringDecryptor._se_v1("").intern());
        if (!updateSwitch(0, getTargetPackage(intent))) {
            return false;
        }
        String action = intent.getAction();
        if (StringDecryptor._se_v1("").intern().equals(action)) {
            String messageId = getPayload(intent);
            if (StringDecryptor._se_v1("").intern().equals(messageId)) {
                return true;
            }
        }
        // This fallback runs when the first check fails. It covers intents that carry no payload
        // but identify the target package through a separate extra.
        if(TextUtils.isEmpty(getPayload(intent))) {
            String packageExtra = intent.getStringExtra(StringDecryptor._se_v1("").intern());
            if(!TextUtils.isEmpty(packageExtra)) {
                if(isTargetPackage(packageExtra)) {
                    DebugLogger.e(tag, StringDecryptor._se_v1("").intern());
                    return true;
                }
            }
        }
        return false;
    }
}
