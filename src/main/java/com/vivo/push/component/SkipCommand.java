/*
 * Acts on a notification command only when its content equals this package name. It then cancels
 * the app's notification, sends a ParamsCommand through PushManager2 and branches on the message's
 * skip type. Type 1 reopens the app via ActivityLauncher on a new thread, type 2 opens a URI, type
 * 3 does nothing extra, and type 4 starts an intent parsed from the skip content after pinning it
 * to this app. Types 1 to 4 each end by queuing a NotificationMessageTask on TaskExecutor. An
 * unknown type only logs an error and queues nothing. putExtras is shared with ActivityLauncher
 * through applyParams.
 */
package com.vivo.push.component;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskExecutor;
import com.vivo.push.command2.NotificationCommand;
import com.vivo.push.command2.ParamsCommand;
import com.vivo.push.model.InsideNotificationItem;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.MessageConverter;
import com.vivo.push.util.NotifyAdapterUtil;

import java.util.HashMap;
import java.util.Map;

final class SkipCommand extends BaseCommand {
    public SkipCommand(Message2 message) {
        super(message);
    }

    public static Context getContext(SkipCommand command) {
        return command.context;
    }

    /**
     * Static entry to the private putExtras, used by ActivityLauncher to copy the same params onto
     * its own intent.
     */
    public static Intent applyParams(Intent intent, Map map) {
        return putExtras(intent, map);
    }

    private void postMessageTask(UPSNotificationMessage message) {
        TaskExecutor.execute(new NotificationMessageTask(this, message));
    }

    /**
     * Copies each entry with a non-null key as a string extra. Entries with null keys are skipped,
     * null values are still put, and a null map leaves the intent unchanged. It returns the same
     * intent it was given.
     */
    private static Intent putExtras(Intent intent, Map<String, String> map) {
        if (!(map == null || map.entrySet() == null)) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (!(entry == null || entry.getKey() == null)) {
                    intent.putExtra(entry.getKey(), entry.getValue());
                }
            }
        }
        return intent;
    }

    @Override // com.vivo.push.component.BaseCommand
    public final void handle(Message2 message2) {
        NotificationCommand notificationCommand = (NotificationCommand) message2;
        InsideNotificationItem notificationItem = notificationCommand.getNotificationItem();
        String tag = H9e64959a._se_v1("").intern();
        // A command without a notification item is dropped before any cancel or report happens.
        if (notificationItem == null) {
            LogUtil.debug(tag, H9e64959a._se_v1("").intern());
            return;
        }
        UPSNotificationMessage message = MessageConverter.toUpsNotificationMessage(notificationItem);
        String content = notificationCommand.getContent();
        // When the content names another package, nothing is cancelled, sent or started; the final
        // else only logs the message and this flag.
        boolean equals = this.context.getPackageName().equals(content);
        if (equals) {
            NotifyAdapterUtil.cancelNotify(this.context);
        }
        if (equals) {
            // The map carries the message id and this package name, plus app info only when that
            // string is non-empty.
            ParamsCommand paramsCommand = new ParamsCommand(1030L);
            HashMap hashMap = new HashMap();
            hashMap.put(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            hashMap.put(H9e64959a._se_v1("").intern(), String.valueOf(notificationCommand.getMsgId()));
            hashMap.put(H9e64959a._se_v1("").intern(), this.context.getPackageName());
            String appInfo = AppInfoUtil.getAppInfo(this.context, this.context.getPackageName());
            if (!TextUtils.isEmpty(appInfo)) {
                hashMap.put(H9e64959a._se_v1("").intern(), appInfo);
            }
            paramsCommand.setParams(hashMap);
            PushManager2.getInstance().sendCommand(paramsCommand);
            LogUtil.debug(tag, H9e64959a._se_v1("").intern() + message.getSkipType() + H9e64959a._se_v1("").intern());
            int skipType = message.getSkipType();
            if (skipType != 1) {
                if (skipType != 2) {
                    if (skipType != 3) {
                        if (skipType != 4) {
                            LogUtil.error(tag, H9e64959a._se_v1("").intern() + message.getSkipType());
                            return;
                        }
                        String skipContent = message.getSkipContent();
                        try {
                            // Flag 1 is Intent.URI_INTENT_SCHEME, so the skip content is parsed as
                            // an intent: URI that may name any package, component, action or
                            // extras.
                            Intent intent = Intent.parseUri(skipContent, 1);
                            String intentPackage = intent.getPackage();
                            String separator = H9e64959a._se_v1("").intern();
                            // Only intents aimed at this app may be started
                            if (!TextUtils.isEmpty(intentPackage) && !this.context.getPackageName().equals(intentPackage)) {
                                LogUtil.error(tag, H9e64959a._se_v1("").intern() + this.context.getPackageName() + separator + intent.getPackage());
                                return;
                            }
                            String componentPackage;
                            if (intent.getComponent() == null) {
                                componentPackage = null;
                            } else {
                                componentPackage = intent.getComponent().getPackageName();
                            }
                            // The component is checked separately because an intent can name
                            // another app's component while leaving its package unset.
                            if (!TextUtils.isEmpty(componentPackage) && !this.context.getPackageName().equals(componentPackage)) {
                                LogUtil.error(tag, H9e64959a._se_v1("").intern() + this.context.getPackageName() + separator + intent.getPackage());
                                return;
                            }
                            // Clearing the selector and forcing the package keep resolution inside
                            // this app. The added flags are new-task plus clear-top.
                            intent.setSelector(null);
                            intent.setPackage(this.context.getPackageName());
                            intent.addFlags(335544320);
                            putExtras(intent, message.getParams());
                            // 65536 is MATCH_DEFAULT_ONLY. An activity that resolves but is not
                            // exported is refused. If nothing resolves, startActivity is still
                            // tried, and its exception is caught below.
                            ActivityInfo resolveActivityInfo = intent.resolveActivityInfo(this.context.getPackageManager(), 65536);
                            if (resolveActivityInfo != null && !resolveActivityInfo.exported) {
                                LogUtil.error(tag, H9e64959a._se_v1("").intern() + resolveActivityInfo.toString());
                                return;
                            }
                            this.context.startActivity(intent);
                        } catch (Exception e) {
                            String prefix = H9e64959a._se_v1("").intern();
                            LogUtil.error(tag, prefix.concat(String.valueOf(skipContent)), e);
                        }
                        // Reached after a successful start and also after any caught exception, so
                        // the task is queued even when parsing or starting failed. The two
                        // package-mismatch returns and the unexported return skip it.
                        postMessageTask(message);
                        return;
                    } else {
                        postMessageTask(message);
                        return;
                    }
                } else {
                    String skipContent = message.getSkipContent();
                    // Only skip content starting with one of two fixed prefixes is opened. Any
                    // other content is logged, and the task is still queued.
                    if (skipContent.startsWith(H9e64959a._se_v1("").intern()) || skipContent.startsWith(H9e64959a._se_v1("").intern())) {
                        Uri uri = Uri.parse(skipContent);
                        Intent intent = new Intent(H9e64959a._se_v1("").intern(), uri);
                        // New-task only, since the context need not be an Activity. A failed start
                        // is logged with the URI rather than thrown.
                        intent.setFlags(268435456);
                        putExtras(intent, message.getParams());
                        try {
                            this.context.startActivity(intent);
                        } catch (Exception e) {
                            LogUtil.error(tag, H9e64959a._se_v1("").intern() + uri);
                        }
                    } else {
                        LogUtil.error(tag, H9e64959a._se_v1("").intern());
                    }
                    postMessageTask(message);
                    return;
                }
            } else {
                Context context = this.context;
                Map<String, String> params = message.getParams();
                // The running-task lookup runs on its own thread, and postMessageTask does not
                // wait for it, so the launch and the queued task may run in either order.
                new Thread(new ActivityLauncher(this, context, params)).start();
                postMessageTask(message);
                return;
            }
        } else {
            LogUtil.error(tag, H9e64959a._se_v1("").intern() + message + H9e64959a._se_v1("").intern() + equals);
        }
    }
}
