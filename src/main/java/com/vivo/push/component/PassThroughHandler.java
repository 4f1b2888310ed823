/*
 * Handles a pass-through message by casting it to UnvarnishedCommand, acknowledging it by message
 * id, then checking the push-enabled flag and an optional target match before handing its payload
 * to PassThroughRunnable through TaskExecutor. Refusals send a ParamsCommand with code 1020 or
 * 1021 carrying the message id and any non-empty app info. Unlike InsideNotificationHandler it has
 * no null or client-support check, so the acknowledgment goes out for every message that reaches
 * it.
 */
package com.vivo.push.component;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushManager2;
import com.vivo.push.TaskExecutor;
import com.vivo.push.Message2;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command2.ParamsCommand;
import com.vivo.push.command2.UnvarnishedCommand;
import com.vivo.push.command2.ValueCommand;
import com.vivo.push.model.UnvarnishedMessage;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;

import java.util.HashMap;

final class PassThroughHandler extends BaseCommand{
    public PassThroughHandler(Message2 message2) {
        super(message2);
    }

    @Override
    public final void handle(Message2 message2) {
        // No null check precedes the cast and dereference, so the message must be a non-null
        // UnvarnishedCommand.
        UnvarnishedCommand unvarnishedCommand = (UnvarnishedCommand) message2;
        ValueCommand valueCommand = new ValueCommand(String.valueOf(unvarnishedCommand.getMessageId()));
        // Sent before any check can refuse the message, so refused messages are still
        // acknowledged.
        PushManager2.getInstance().sendCommand(valueCommand);
        boolean isEnablePush = ClientConfigManagerImpl.getInstance(this.context).isEnablePush();
		
		String appInfoKey = StringDecryptor._se_v1("").intern();
        String messageIdKey = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        // Disabled push logs the message and reports code 1020 instead of delivering it.
        if (!isEnablePush) {
            LogUtil.d(tag, StringDecryptor._se_v1("").intern() + message2 + "");
            ParamsCommand paramsCommand = new ParamsCommand(1020L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(unvarnishedCommand.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            paramsCommand.setParams(hashMap);
            PushManager2.getInstance().sendCommand(paramsCommand);
        } else if (PushManager2.getInstance().isTargetCheckEnabled() && !matchesTarget(AppInfoUtil.getClientTarget(this.context), unvarnishedCommand.getTarget(), unvarnishedCommand.getTargetRule())) {
            ParamsCommand paramsCommand = new ParamsCommand(1021L);
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put(messageIdKey, String.valueOf(unvarnishedCommand.getMessageId()));
            String appInfo = AppInfoUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(appInfoKey, appInfo);
            }
            paramsCommand.setParams(hashMap);
            PushManager2.getInstance().sendCommand(paramsCommand);
        } else {
            UnvarnishedMessage message = unvarnishedCommand.getUnvarnishedMessage();
            if (message != null) {
                int targetType = message.getTargetType();
                String tragetContent = message.getTragetContent();
                LogUtil.d(tag, StringDecryptor._se_v1("").intern() + targetType + StringDecryptor._se_v1("").intern() + tragetContent);
                // Delivery to the app happens in PassThroughRunnable, queued on TaskExecutor.
                TaskExecutor.runPassThroughTask(new PassThroughRunnable(this, message));
                return;
            }
            // A command without a payload is only logged; no refusal or status report is sent.
            LogUtil.e(tag, "");
        }
    }
}
