/*
 * Turns the outcome of one notification's image loading into a statistics event carrying the
 * message id and, when non-empty, the app info string. NotificationShowTask creates it and passes
 * it to ImageDownloadTask as the LoadCallback; both callbacks read the task's command and handler
 * context. Success reports code 6 after a version gate, while failure reports 2122 without one.
 */
package com.vivo.push.component;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.PushManager2;
import com.vivo.push.util.AppInfoUtil;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.StatsUtil;

import java.util.HashMap;

final class ImageLoadReporter implements InsideNotificationHandler.LoadCallback {
    /**
     * Supplies the message id and the Context used for the app info lookup; it is dereferenced
     * without checks on every callback.
     */
    public final NotificationShowTask task;
    
    public ImageLoadReporter(NotificationShowTask notificationShowTask) {
        this.task = notificationShowTask;
    }

	@Override
    public final void onSuccess() {
        // For example, version 1340 passes and reports, 1339 only logs, and 1400 or above always
        // reports.
        long l = PushManager2.getInstance().getVersionCode();
        // 版本号低于1400且不为1340时只打印日志
        if (l < 1400L && l != 1340L) {
	        String valueOf = String.valueOf(l);
	        String message = StringDecryptor._se_v1("").intern() + valueOf;
            LogUtil.i(StringDecryptor._se_v1("").intern(), message);
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String key = StringDecryptor._se_v1("").intern();
        String value = StringDecryptor._se_v1("").intern();
        hashMap.put(key, value);
        String valueOf = String.valueOf(this.task.command.getMessageId());
        String messageIdKey = StringDecryptor._se_v1("").intern();
        hashMap.put(messageIdKey, valueOf);
        String appInfo = AppInfoUtil.getAppInfo(this.task.handler.context, this.task.handler.context.getPackageName());
        // App info is added only when non-empty, so the map can hold just the fixed entries and
        // the message id.
        if (!TextUtils.isEmpty(appInfo)) {
            hashMap.put(StringDecryptor._se_v1("").intern(), appInfo);
        }
        // These two entries reuse the same value string stored under the first key.
        hashMap.put(StringDecryptor._se_v1("").intern(), value);
        hashMap.put(StringDecryptor._se_v1("").intern(), value);
        StatsUtil.reportEvent(6l, hashMap);
    }

	@Override
    public final void onFailure() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        String valueOf = String.valueOf(this.task.command.getMessageId());
        String messageIdKey = StringDecryptor._se_v1("").intern();
        hashMap.put(messageIdKey, valueOf);
        String appInfo = AppInfoUtil.getAppInfo(this.task.handler.context, this.task.handler.context.getPackageName());
        if (!TextUtils.isEmpty(appInfo)) {
            hashMap.put(StringDecryptor._se_v1("").intern(), appInfo);
        }
        StatsUtil.reportEvent(2122l, hashMap);
    }
}
