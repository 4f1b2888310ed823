/*
 * Decides whether an incoming notification message may be shown by this app, then either reports a
 * refusal or queues a display task. The message is cast to NotificationItemCommand and checked in
 * a fixed order: client support, an acknowledgment ValueCommand by message id, the push-enabled
 * flag from ClientConfigManagerImpl, an optional target match, and finally whether a notification
 * item is present. Each refusal sends a ParamsCommand with its own code and a map of the message
 * id plus non-empty app info. Acceptance hands a NotificationShowTask to TaskExecutor, and the
 * nested LoadCallback lets ImageLoadReporter report that task's image loading.
 */
package com.vivo.push.component;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskExecutor;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command2.NotificationItemCommand;
import com.vivo.push.command2.ParamsCommand;
import com.vivo.push.command2.ValueCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StatsUtil;
import com.vivo.push.util.ClientInfoUtils;

import java.util.HashMap;

/**
 * 处理Inside通知消息
 */
public final class InsideNotificationHandler extends BaseCommand {
    /**
     * 初始化
     */
    public InsideNotificationHandler(Message2 message2) {
        super(message2);
    }

    @Override
    public final void handle(Message2 message2) {
        String tag = StringDecryptor._se_v1("").intern();
        // A null message is logged and dropped, with no acknowledgment or report sent.
        if (null == message2) {
            LogUtil.e(tag, "");
            return;
        }

        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
        // The cast throws ClassCastException for any other Message2 subtype, so only
        // NotificationItemCommand messages may reach this handler.
        NotificationItemCommand notificationItemCommand = (NotificationItemCommand) message2;
        boolean isSupported = ClientInfoUtils.isSupported(this.context, this.context.getPackageName());
        String appInfoKey = StringDecryptor._se_v1("").intern();
        String messageIdKey = StringDecryptor._se_v1("").intern();

        // An unsupported client reports code 2101 and returns before the acknowledgment below, so
        // unlike the later refusals no ValueCommand is sent.
        if (!isSupported) {
            ParamsCommand paramsCommand = new ParamsCommand(2101L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            paramsCommand.setParams(hashMap);
            PushManager2.getInstance().sendCommand(paramsCommand);
            return;
        }
		// Every supported message is acknowledged by id before the enable and target checks, so
		// messages refused by those checks are still acknowledged.
		ValueCommand valueCommand = new ValueCommand(String.valueOf(notificationItemCommand.getMessageId()));
        PushManager2.getInstance().sendCommand(valueCommand);
		
        LogUtil.d(tag, StringDecryptor._se_v1("").intern() + this.context.getPackageName() + StringDecryptor._se_v1("").intern() + isEnablePush);	
		if (!isEnablePush) {
			ParamsCommand paramsCommand = new ParamsCommand(1020l);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            paramsCommand.setParams(hashMap);
            PushManager2.getInstance().sendCommand(paramsCommand);
        }else if (PushManager2.getInstance().isTargetCheckEnabled() && !matchesTarget(AppInfoUtil.getClientTarget(this.context), notificationItemCommand.getTarget(), notificationItemCommand.getTargetRule())) {
			ParamsCommand paramsCommand = new ParamsCommand(1021l);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(notificationItemCommand.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            paramsCommand.setParams(hashMap);
            PushManager2.getInstance().sendCommand(paramsCommand);
        } else {
            InsideNotificationItem item = notificationItemCommand.getNotificationItem();
            if (null != item) {
                int targetType = item.getTargetType();
                String tragetContent = item.getTragetContent();
                LogUtil.d(tag, StringDecryptor._se_v1("").intern() + targetType + StringDecryptor._se_v1("").intern() + tragetContent);
                // Showing is deferred: the app callback, the notify status check and the image
                // download all happen in NotificationShowTask.
                TaskExecutor.runNotificationTask(new NotificationShowTask(this, item, notificationItemCommand));
            } else {
                LogUtil.e(tag, StringDecryptor._se_v1("").intern());
				String prefix = StringDecryptor._se_v1("").intern();
				LogUtil.clientWarn(this.context, prefix + notificationItemCommand.getMessageId());
                // A missing item is logged, warned to the client with the message id, and reported
                // as status 1027 through StatsUtil rather than a ParamsCommand.
                StatsUtil.reportStatus(this.context, notificationItemCommand.getMessageId(), 1027l);
            }
        }
    }
	
	public static interface LoadCallback {
        void onSuccess();

        void onFailure();
    }
}
