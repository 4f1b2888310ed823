/*
 * Withdraws a shown notification identified by the command's timestamp. When PushManager2 has
 * verification enabled, the command's app id and sign are first checked against the local app id
 * with isValid. A failed check sends report command 1021 carrying the message id and, if
 * available, app info, and nothing is repealed. Otherwise NotifyAdapterUtil removes the
 * notification; success is logged and reported as stats event 1031, failure is only logged.
 */
package com.vivo.push.component;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.command2.ParamsCommand;
import com.vivo.push.command2.TimestampCommand;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.NotifyAdapterUtil;
import com.vivo.push.util.StatsUtil;

import java.util.HashMap;

final class RepealNotifyTask extends BaseCommand {

    public RepealNotifyTask(Message2 message) {
        super(message);
    }

    @Override
    public final void handle(Message2 message) {
        // Only a TimestampCommand is accepted; any other message type throws ClassCastException
        // here.
        TimestampCommand command = (TimestampCommand)message;
        boolean verifyEnabled = PushManager2.getInstance().isVerifyEnabled();
        String tag = (StringDecryptor._se_v1("").intern());
        if(verifyEnabled) {
            String localAppId = AppInfoUtil.getAppId(this.context);
            String appId = command.getAppId();
            // The message failed verification: report it instead of repealing
            if(!isValid(localAppId, appId, command.getSign())) {
                LogUtil.d(tag, (StringDecryptor._se_v1("").intern()));
                ParamsCommand report = new ParamsCommand(1021L);
                // The map always holds the message id and gets app info only when that lookup
                // returns a non-empty string.
                HashMap params = new HashMap();
                String messageId = String.valueOf(command.getMessageId());
                params.put((StringDecryptor._se_v1("").intern()), messageId);
                Context context = this.context;
                // App info is looked up for this app's own package name.
                String appInfo = AppInfoUtil.getAppInfo(context, context.getPackageName());
                if(!TextUtils.isEmpty(appInfo)) {
                    params.put((StringDecryptor._se_v1("").intern()), appInfo);
                }

                report.setParams(params);
                PushManager2.getInstance().sendCommand(report);
                return;
            }
        }

        // The timestamp serves as the notification id, and the same value is reported with event
        // 1031 on success.
        boolean repealed = NotifyAdapterUtil.repealNotifyById(this.context, command.getTimestamp());
        LogUtil.d(tag, (StringDecryptor._se_v1("").intern()) + command.getTimestamp() + (StringDecryptor._se_v1("").intern()) + repealed);
        if(repealed) {
            LogUtil.logInfo(this.context, (StringDecryptor._se_v1("").intern()) + command.getTimestamp());
            StatsUtil.reportEvent(this.context, command.getTimestamp(), 1031L);
        } else {
            LogUtil.d(tag, (StringDecryptor._se_v1("").intern()) + command.getTimestamp());
            LogUtil.logError(this.context, (StringDecryptor._se_v1("").intern()) + command.getTimestamp());
        }

    }
}
