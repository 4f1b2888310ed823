/*
 * Sends a Message2 to this app or another package through an explicit Intent, starting a service
 * and falling back to a broadcast when startService throws. sendPushCommand checks that the target
 * is this package or has a receiver for the chosen action. It then adds a stored preference value,
 * an encrypted value and a signed key to the Intent. sendActionCommand first tries a bound
 * ClientManager channel and builds an Intent only when that is skipped or its send fails. Both
 * public methods log errors through LogUtil instead of rethrowing.
 */
package com.vivo.push.command;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.ClientManager;
import com.vivo.push.PushCommand;
import com.vivo.push.crypto.CryptoHelper;
import com.vivo.push.Message2;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.SignatureUtil;
import com.vivo.push.util.PreferenceManager;

import java.util.List;

public final class PushCommandSender {

    /**
     * 启动服务，失败时改为发送广播
     *
     * @param context 上下文
     * @param intent  待传递的消息
     */
    private static void startServiceOrBroadcast(Context context, Intent intent) throws Exception {
        final String tag = StringDecryptor._se_v1("").intern();
        // A null context raises an exception, which each caller catches and logs.
        if (context == null) {
            LogUtil.logError(tag, StringDecryptor._se_v1("").intern());
            throw new Exception(StringDecryptor._se_v1("").intern());
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            LogUtil.logException(tag, StringDecryptor._se_v1("").intern(), e);
            // Clearing the component drops the target class but keeps the package set earlier, so
            // the broadcast stays limited to that package.
            intent.setComponent(null);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 向指定包名的应用发送Message2
     *  @param context 上下文
     * @param message 消息体
     * @param pkgName 包名
     */
    public static void sendPushCommand(Context context, Message2 message, String pkgName) {
        final String tag = StringDecryptor._se_v1("").intern();
        final String message1 = StringDecryptor._se_v1("").intern();
        try {
            // sendMine selects both the action and the class name the Intent targets.
            boolean sendMine = ClientInfoUtils.isSelfPackage(context, pkgName);
            String action = sendMine?StringDecryptor._se_v1("").intern():StringDecryptor._se_v1("").intern();
            // An empty package name is logged to the client and thrown, then caught and logged
            // below, so nothing is sent.
            if (!TextUtils.isEmpty(pkgName)) {
                // When the target is neither this package nor has a matching receiver, nothing is
                // sent and no error is logged here.
                if (sendMine || hasBroadcastReceiver(context, action, pkgName)) {
                    // A message with no package name takes the sender's own package.
                    if (TextUtils.isEmpty(message.getPackageName())) {
                        message.setPackageName(context.getPackageName());
                    }

                    // 添加flag
                    Intent intent = new Intent();
                    intent.setFlags(0x100000);
                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    }
                    // The package and the class name together make the Intent explicit.
                    intent.setPackage(pkgName);
                    intent.setClassName(pkgName, sendMine?StringDecryptor._se_v1(""
                            ).intern():StringDecryptor._se_v1(""
                                    ).intern());
                    intent.putExtra(StringDecryptor._se_v1(""
                            ).intern(),
                            PreferenceManager.getInstance(context).get(tag));

                    // Extras added after this line overwrite any same-named keys the message
                    // wrote.
                    message.writeToIntent(intent);

                    intent.putExtra(StringDecryptor._se_v1("").intern(),
                            StringDecryptor._se_v1("").intern());
                    // The encrypted value and the signed key both come from the cipher of the same
                    // CryptoHelper instance for this context.
                    intent.putExtra(StringDecryptor._se_v1(""
                            ).intern(),
                            CryptoHelper.getInstance(context).getCipher().encrypt(tag));
                    intent.putExtra(StringDecryptor._se_v1(""
                            ).intern(),
                            SignatureUtil.sign(CryptoHelper.getInstance(context).getCipher().getKey()));
                    // Exceptions from this call, including a null context, land in the catch
                    // below.
                    startServiceOrBroadcast(context, intent);

                }
            } else {
                LogUtil.logToClient(context, message1);
                throw new Exception(message1);
            }
        } catch (Exception e) {
            LogUtil.logException(StringDecryptor._se_v1(""
                    ).intern(),
                    StringDecryptor._se_v1(""
                            ).intern(),
                    e);
        }

    }

    /**
     * 发送行为指令
     *
     * @param context  上下文
     * @param pkgName  包名
     * @param commandMessage 指令消息
     */
    public static void sendActionCommand(Context context, String pkgName, Message2 commandMessage) {
        // The callback flag selects both the ClientManager instance and the target class name of
        // the fallback Intent.
        boolean isCallbackCommand = commandMessage.isCallback();
        ClientManager manager = ClientManager.getInstance(context,
                isCallbackCommand ? StringDecryptor._se_v1(""
                ).intern() : StringDecryptor._se_v1(""
                ).intern());
        boolean isBound = manager.isBound();

        // 未设置时使用当前包名
        if (TextUtils.isEmpty(commandMessage.getPackageName())) {
            commandMessage.setPackageName(context.getPackageName());
        }
        final String tag = StringDecryptor._se_v1("").intern();
        // The bound channel is used only when the current package differs from a fixed string. The
        // PushCommand carries the sender package and target pkgName in a new Bundle.
        if (isBound && !StringDecryptor._se_v1(""
        ).intern().equals(context.getPackageName())) {
            PushCommand pushCommand =
                    new PushCommand(
                            commandMessage.getPackageName(), pkgName, new Bundle());
            commandMessage.setCommand(pushCommand);
            // A successful send returns. A failed one is logged, and control falls through to the
            // Intent path.
            if (manager.send(pushCommand.getBundle())) {
                return;
            } else {
                final String message2 = StringDecryptor._se_v1(""
                ).intern();
                LogUtil.logWarning(tag, message2);
                LogUtil.logToClient(context, message2);
            }
        }
        Intent intent = new Intent(StringDecryptor._se_v1(""
        ).intern());
        intent.setPackage(pkgName);
        intent.setClassName(pkgName, isCallbackCommand ? StringDecryptor._se_v1(""
        ).intern() : StringDecryptor._se_v1("")
                .intern());
        // 指令消息
        commandMessage.writeToIntent(intent);


        try {
            // Failures are only logged, so callers get no signal that delivery failed.
            startServiceOrBroadcast(context, intent);
        } catch (Exception e) {
            LogUtil.logException(tag, StringDecryptor._se_v1("").intern(), e);
        }
    }

    /**
     * 判断是否带有对应的广播
     *
     * @param context 上下文
     * @param action  指定广播的Action
     * @return 是/否
     */
    private static boolean hasBroadcastReceiver(Context context, String action, String pkgName) {
        final String tag = StringDecryptor._se_v1(""
        ).intern();
        Intent intent = new Intent(action);
        intent.setPackage(pkgName);
        // These are combined PackageManager query flags, passed unchanged to
        // queryBroadcastReceivers.
        final int queryFlags = 64 | 512;
        try{
            List<ResolveInfo> resInfos = context.getPackageManager().queryBroadcastReceivers(intent, queryFlags);
            // One resolved receiver is enough. A null or empty result logs the action and package
            // and returns false.
            if (resInfos != null && resInfos.size() > 0) {
                return true;
            }
            else {
                LogUtil.logWarning(tag, new StringBuilder(StringDecryptor._se_v1(""
                ).intern()).append(action)
                        .append(StringDecryptor._se_v1("").intern())
                        .append(pkgName).toString());
                return false;
            }
        }catch (Exception e){
            // A failed query also returns false, so sendPushCommand quietly skips sending.
            LogUtil.logWarning(tag, StringDecryptor._se_v1(""
            ).intern());
        }
        return false;
    }
}
