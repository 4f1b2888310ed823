package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;

import com.meizu.cloud.pushsdk.common.thread.executor.SchedulerProvider;
import com.meizu.cloud.pushsdk.platform.task.NotificationTask;
import com.meizu.cloud.pushsdk.platform.task.PushTask;
import com.meizu.cloud.pushsdk.platform.task.RegisterTask;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Runs the push tasks (register, clear notifications) on the scheduler.
 */
public class PlatformRegistry {

    private static PlatformRegistry instance;

    private final Context context;
    private final ScheduledExecutorService executor;
    private final PushRequestFactory requestFactory;

    private PlatformRegistry(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.executor = (ScheduledExecutorService) SchedulerProvider.getExecutor();
        this.requestFactory = new PushRequestFactory(this.context);
    }

    public static synchronized PlatformRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new PlatformRegistry(context);
        }
        return instance;
    }

    public void register(String appId, String appKey, String packageName) {
        RegisterTask task = new RegisterTask(context, requestFactory, executor);
        task.setAppId(appId);
        task.setAppKey(appKey);
        task.setPackageName(packageName);
        run(task);
    }

    /** Clears all notifications of the package. */
    public void clearAll(String packageName) {
        run(notificationTask(packageName, 0));
    }

    /** Clears the package's notifications posted under the notify key (their tag). */
    public void syncByNotifyKey(String packageName, String notifyKey) {
        NotificationTask task = notificationTask(packageName, 2);
        task.setContent(notifyKey);
        run(task);
    }

    public void syncByNotifyIds(String packageName, int[] notifyIds) {
        NotificationTask task = notificationTask(packageName, 1);
        task.setIds(notifyIds);
        run(task);
    }

    private NotificationTask notificationTask(String packageName, int type) {
        NotificationTask task = new NotificationTask(context, executor, false);
        task.setPackageName(packageName);
        task.setType(type);
        return task;
    }

    private void run(final PushTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                task.process();
            }
        });
    }
}
