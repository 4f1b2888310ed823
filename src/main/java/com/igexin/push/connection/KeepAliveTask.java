package com.igexin.push.connection;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Waits out the life of the measured addresses: scheduled with the time left, it runs the action
 * its owner set (a new measure) when that time is up. running tells that a wait is set.
 */
public final class KeepAliveTask {
    public static final AtomicBoolean running = new AtomicBoolean(false);
    private static final KeepAliveTask instance = new KeepAliveTask();

    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> pending;
    public volatile Runnable action;

    private KeepAliveTask() {
    }

    public static KeepAliveTask getInstance() {
        return instance;
    }

    public synchronized void scheduleDelay(long delay, TimeUnit unit) {
        if (pending != null) {
            pending.cancel(false);
        }
        pending = timer.schedule(new Runnable() {
            @Override
            public void run() {
                running.set(false);
                Runnable task = action;
                if (task != null) {
                    task.run();
                }
            }
        }, delay, unit);
    }
}
