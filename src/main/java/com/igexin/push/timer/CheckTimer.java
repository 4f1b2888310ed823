/*
 * A repeating check task. Each run initializes the dispatcher's connections and stamps
 * PushConfig.lastCheckTime. If sdkOff is set, it sends a ping and does not reschedule. Otherwise
 * it schedules the next run after the interval StateManager currently reports.
 */
package com.igexin.push.timer;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.handler.PushDispatcher;

import java.util.concurrent.TimeUnit;

public final class CheckTimer extends PeriodicTask {

    private static final String TAG = "";

    public static final int TASK_ID = -0x7ffffffa;

    private static CheckTimer instance;

    public CheckTimer() {
        // The first period is read once, at construction. scheduleNext reads it again on each run,
        // so later interval changes take effect from the next run.
        super(StateManager.getInstance().getCheckIntervalMillis(), (byte) 0);
        repeating = true;
    }

    public static CheckTimer getInstance() {
        if (instance == null) {
            instance = new CheckTimer();
        }
        return instance;
    }

    @Override
    public final void execute() {

        PushDispatcher.getInstance().initConnections();

        PushConfig.lastCheckTime = System.currentTimeMillis();

        // With the SDK switched off, the run pings and returns before scheduleNext. The chain of
        // runs pauses here until onRestart schedules again.
        if (PushConfig.sdkOff) {
            System.currentTimeMillis();
            LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
            PushDispatcher.getInstance().sendPing();
            return;
        }

        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        scheduleNext();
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
        // Schedules only when the inherited running flag is false, so a run already in progress is
        // not doubled.
        if (!running) {
            scheduleNext();
        }
    }

    public final void scheduleNext() {
        schedule(StateManager.getInstance().getCheckIntervalMillis(),
            TimeUnit.MILLISECONDS);
    }
}
