/*
 * A singleton poller with a nominal one-week period. Each pass reschedules itself for
 * intervalMillis, then checks the same gates ConnectionWatchTimer uses. When all pass, it swaps an
 * active ClientSettings task for a BackoffDelayTask and has ConnectionWatchTimer run 100 ms later.
 * ensureScheduled submits the task to TaskScheduler once, tracked by the scheduled flag.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.config.RemoteConfig;
import com.igexin.push.core.PushConfig;
import com.igexin.push.task.BackoffDelayTask;
import com.igexin.push.task.ClientSettings;
import com.igexin.push.task.TimedTask;
import com.igexin.push.util.PushChecks;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PollingTimer extends PeriodicTask {

    private static final String TAG = "PollingTimerTask";

    public static final int TASK_ID = 20160629;

    /**
     * Copied from RemoteConfig.pollInterval when the instance is built; the long value does not
     * follow later changes to that field.
     */
    private long intervalMillis = RemoteConfig.pollInterval;

    public static final long WEEK_MILLIS = 604800000L;

    public PollingTimer() {
        super(WEEK_MILLIS, (byte) 0);
        repeating = true;
    }

    /**
     * Submission to TaskScheduler happens only on the first call. Every call still resets the next
     * run to intervalMillis.
     */
    public final void ensureScheduled() {
        if (!scheduled.get()) {
            TaskScheduler.getInstance().submit(this, false, true);
            scheduled.set(true);
        }
        scheduleAfter(intervalMillis);
    }

    private void scheduleAfter(long delayMillis) {
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }

    public final void scheduleWeekly() {
        schedule(WEEK_MILLIS, TimeUnit.MILLISECONDS);
    }

    private static PollingTimer getInstance() {
        return Holder.getInstance();
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override public final void execute() {
        // Rescheduled before the gates, so polling continues even when one of them returns early.
        schedule(intervalMillis, TimeUnit.MILLISECONDS);

        long currentTimeMillis = System.currentTimeMillis();
        boolean inQuietHours = PushChecks.isInQuietHours(currentTimeMillis);

        if (PushConfig.sdkOff) return;
        // Reads the network state last stored by ConnectionWatchTimer rather than probing again.
        if (!PushConfig.networkAvailable) return;
        if (!(PushConfig.screenState == 1)) return;
        if (!PushConfig.pushEnabled) return;

        // 禁推时段
        if (inQuietHours) return;

        if (!PushChecks.isExpired()) return;

        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);

        // 当前任务不是 BackoffDelayTask 时替换为新的 BackoffDelayTask
        ClientSettings settings = ClientSettings.Holder.getInstance();
        // A replacement happens only when settings are active and hold a non-null task of another
        // type; a null or existing BackoffDelayTask is left as is.
        if (settings.active) {
            TimedTask currentTask = settings.currentTask;
            if (currentTask != null &&
                    !(currentTask instanceof BackoffDelayTask)) {
                settings.currentTask = new BackoffDelayTask();
            }
        }

        // Written to shared state as well, so a later ConnectionWatchTimer.scheduleNext would use
        // the same 100 ms.
        PushConfig.nextDelay = 100L;
        ConnectionWatchTimer.getInstance()
            .scheduleWithDelay(PushConfig.nextDelay);
    }

    public static final class Holder {
        private static final PollingTimer INSTANCE = new PollingTimer();

        private Holder() {
        }

        public static PollingTimer getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Whether ensureScheduled has already submitted this task to TaskScheduler.
     */
    private AtomicBoolean scheduled = new AtomicBoolean(false);
}
