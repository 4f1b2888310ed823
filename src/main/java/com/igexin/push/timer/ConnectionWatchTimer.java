/*
 * A singleton watchdog that decides whether to trigger push work, by default every 20 minutes.
 * Each run initializes connections, refreshes PushConfig.networkAvailable and logs the gating
 * flags. When every gate passes, it refreshes PushChecks, flushes CommandManager and waits 30
 * minutes; otherwise it retries in 20 minutes. Passing runs that arrive less than 2.5 seconds
 * apart raise PushConfig.opCount, and a burst of them resets the device identity. PollingTimer can
 * pull the next run forward through scheduleWithDelay.
 */
package com.igexin.push.timer;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.CommandManager;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.util.PushChecks;

import java.util.concurrent.TimeUnit;

public final class ConnectionWatchTimer extends PeriodicTask {

    public static final int TASK_ID = -2147483641;

    private static final String TAG = "";

    /**
     * SystemClock.elapsedRealtime of construction or of the last identity reset. It is the start
     * of the 72-second window below, and elapsed time is unaffected by wall-clock changes.
     */
    public long lastElapsed;

    /**
     * Wall-clock time of the last run that passed every gate, compared against 2.5 seconds to
     * detect bursts.
     */
    private long lastRunTime;

    private static ConnectionWatchTimer instance;

    private ConnectionWatchTimer() {
        // 1,200,000 ms is 20 minutes. Both timestamps start at construction, so the first burst
        // check and the first 72-second window have a baseline.
        super(1200000L, (byte) 0);
        repeating = true;
        lastRunTime = System.currentTimeMillis();
        lastElapsed = SystemClock.elapsedRealtime();
    }

    private void setLastElapsed(long elapsedMillis) {
        lastElapsed = elapsedMillis;
    }

    /**
     * Synchronized, so concurrent first callers share one instance.
     */
    public static synchronized ConnectionWatchTimer getInstance() {
        if (instance == null) {
            instance = new ConnectionWatchTimer();
        }
        return instance;
    }

    @Override
    public final int getTaskId() {
        return TASK_ID;
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    private void scheduleNext() {
        // The delay comes from shared PushConfig.nextDelay, which PollingTimer sets to 100 ms.
        scheduleWithDelay(PushConfig.nextDelay);
    }

    /**
     * PollingTimer calls this with 100 ms to make the watchdog run almost at once instead of
     * waiting out its current delay.
     */
    public final void scheduleWithDelay(long delayMillis) {
        String delayText = String.valueOf(delayMillis);
        LogHelper.logMessage(StringDecryptor._se_v1("").intern().concat(delayText));
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public final void execute() {

        PushDispatcher.getInstance().initConnections();

        boolean inQuietHours = PushChecks.isInQuietHours(System.currentTimeMillis());
        boolean isExpired = PushChecks.isExpired();
        // Stored back into PushConfig, so PollingTimer's network gate reads the result of this
        // probe.
        PushConfig.networkAvailable = PushChecks.isNetworkAvailable();

        LogHelper.logMessage(new StringBuilder(StringDecryptor._se_v1("").intern())
            .append(PushConfig.networkAvailable).append(StringDecryptor._se_v1("").intern())
            .append(PushConfig.sdkOff).append(StringDecryptor._se_v1("").intern())
            .append((PushConfig.screenState == 1)).append(StringDecryptor._se_v1("").intern())
            .append(PushConfig.pushEnabled).append(StringDecryptor._se_v1("").intern())
            .append(inQuietHours).append(StringDecryptor._se_v1("").intern())
            .append(isExpired).toString());

        if (PushConfig.networkAvailable
                && (PushConfig.screenState == 1)
                && PushConfig.pushEnabled
                && !PushConfig.sdkOff
                && !inQuietHours
                && isExpired) {

            // Until PushChecks.isPastDate holds, a missing clientId makes the run back off 15
            // minutes (900,000 ms) and skip the work below.
            if (!PushChecks.isPastDate()
                && TextUtils.isEmpty(PushConfig.clientId)) {
                schedule(TimeUnit.MINUTES.toMillis(15), TimeUnit.MILLISECONDS);
                LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
                return;
            }

            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);

            // 两次执行间隔小于2.5秒，则计为短时间内重复执行
            if (System.currentTimeMillis() - lastRunTime < 2500L) {
                PushConfig.opCount++;
            }

            // Identity reset needs more than 30 rapid runs within 72 seconds of lastElapsed. For
            // example, opCount 31 with 50,000 ms elapsed passes, while 31 with 80,000 ms does not.
            // A reset clears and regenerates the id, posts it, then zeroes the counter and
            // restarts the window.
            if (PushConfig.opCount > 30
                    && Math.abs(SystemClock.elapsedRealtime() - lastElapsed) < 72000.0) {

                ConfigStore.getInstance();
                LogHelper.logMessage(ConfigStore.LOG_PREFIX
                        + StringDecryptor._se_v1("").intern() + PushConfig.clientId);
                PushConfig.instanceId = null;
                ConfigStore.generateDeviceId();

                ConfigStore configStore = ConfigStore.getInstance();
                // postKeyUpdate receives the value that generateDeviceId has just left in
                // PushConfig.instanceId.
                String str = PushConfig.instanceId;
                configStore.postKeyUpdate(str);

                ConfigStore.getInstance().resetIdentity();
                PushConfig.opCount = 0;
                getInstance().lastElapsed = SystemClock.elapsedRealtime();

            }

            // Updated only on runs that pass every gate, so runs that fail a gate never count
            // toward the burst check.
            lastRunTime = System.currentTimeMillis();

            PushChecks.refresh();
            CommandManager.getInstance().flush();

            // 下一次检查
            schedule(1800000L, TimeUnit.MILLISECONDS);
        } else {
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            // A gate failed, so the next attempt waits the default 20 minutes.
            schedule(1200000L, TimeUnit.MILLISECONDS);
        }
    }
}
