/*
 * Clears notifications that belong to a package, in one of three modes chosen by `type`. Mode 0
 * clears the whole package, mode 1 clears the ids given to `setIds`, and mode 2 clears the tag
 * given to `setContent`. `isValid` checks that the chosen mode has its input. `createIntent` or
 * `createIntents` pack the same data into extras. `execute` calls `NotificationHelper` directly
 * and, like every status hook here, returns null.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;

import java.util.concurrent.ScheduledExecutorService;

public class NotificationTask extends PushTask {

    /**
     * Other values make `isValid` return false and make `execute` do nothing.
     */
    private int type;
    private String content;
    private int[] notifyIds;

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public NotificationTask(Context context, String appId, String appKey, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutor) {
        super(context, appId, appKey, pushRequestFactory, scheduledExecutor);
        // Uses the same `MinSdkChecker` check that `execute` uses to decide whether mode 0 also
        // clears every notification.
        this.supportRemoteInvoke = MinSdkChecker.isSupportSetDrawableSmallIcon();
    }

    public NotificationTask(Context context, ScheduledExecutorService scheduledExecutor, boolean registerTask) {
        // Passes no app id, key or request factory, so this task relies only on the context, the
        // executor and the `registerTask` flag it sets.
        this(context, null, null, null, scheduledExecutor);
        this.registerTask = registerTask;
    }

    /**
     * Keeps the array as given; calling with no arguments stores a zero-length array, which makes
     * `isValid` false for type 1.
     */
    public void setIds(int... ids) {
        this.notifyIds = ids;
    }

    @Override
    public boolean isValid() {
        // Type 0 needs nothing, type 1 needs notification ids, type 2 needs content
        return this.type == 0 || (this.notifyIds != null && this.notifyIds.length > 0 && this.type == 1) || (this.type == 2 && !TextUtils.isEmpty(this.content));
    }

    @Override
    public BasicPushStatus createStatus() {
        // Returns no status, so nothing is reported back for this task.
        return null;
    }

    @Override
    public Intent createIntent() {
        // Every intent carries the package name, task type 64 and the mode; only mode 2 adds more.
        Intent intent = new Intent();
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.context.getPackageName());
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.getTaskType());
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.type);
        if(this.type == 2) {
            intent.putExtra(StringDecryptor._se_v1("").intern(), this.content);
        } else if(this.type == 1) {
            // Mode 1 has no single intent; its requests come from `createIntents`, one per id.
            intent = null;
        }

        return intent;
    }

    @Override
    public Intent[] createIntents() {
        // Stays null when no ids were set; an empty id array yields an empty intent array.
        Intent[] intents = null;
        if(this.notifyIds != null) {
            intents = new Intent[this.notifyIds.length];

            for(int i = 0; i < this.notifyIds.length; ++i) {
                String message = StringDecryptor._se_v1("").intern() + this.notifyIds[i] + StringDecryptor._se_v1("").intern();
                DebugLogger.i(StringDecryptor._se_v1("").intern(), message);
                Intent intent = new Intent();
                intent.putExtra(StringDecryptor._se_v1("").intern(), this.context.getPackageName());
                intent.putExtra(StringDecryptor._se_v1("").intern(), this.getTaskType());
                intent.putExtra(StringDecryptor._se_v1("").intern(), this.type);
                // The id travels as a decimal string, so ids {3, 7} give two intents carrying "3"
                // and "7".
                intent.putExtra(StringDecryptor._se_v1("").intern(), "" + this.notifyIds[i]);
                intents[i] = intent;
            }
        }

        return intents;
    }

    @Override
    public BasicPushStatus execute() {
        int[] ids;
        if(this.type != 0) {
            if(this.type == 1) {
                if(this.notifyIds != null) {
                    ids = this.notifyIds;
                    int count = ids.length;

                    for(int index = 0; index < count; ++index) {
                        int notifyId = ids[index];
                        DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + notifyId);
                        // Each id is cleared under the inherited `packageName`, not the context's
                        // own package.
                        NotificationHelper.clearNotificationById(this.context, this.packageName, notifyId);
                    }
                }
            } else if(this.type == 2) {
                // The content string is used as the notification tag.
                NotificationHelper.clearNotificationByTag(this.context, this.packageName, this.content);
            }
        } else {
            // When this check fails, all notifications are cleared first, and the package-wide
            // clear below still runs afterwards.
            if(!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
                DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                NotificationHelper.clearAllNotifications(this.context);
            }

            NotificationHelper.clearNotificationsOfPackage(this.context, this.packageName);
        }

        return null;
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        return null;
    }

    @Override
    public void onStatus(BasicPushStatus status) {
    }

    @Override
    public int getTaskType() {
        // The intent builders put this value into the extras.
        return 64;
    }
}
