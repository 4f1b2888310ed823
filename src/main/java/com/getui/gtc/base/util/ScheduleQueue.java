package com.getui.gtc.base.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/** The GTC parts' background queue: one worker thread runs the scheduled jobs in order. */
public final class ScheduleQueue {
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "gtc-schedule");
            thread.setDaemon(true);
            return thread;
        }
    });

    private ScheduleQueue() {
    }

    private static final class Holder {
        private static final ScheduleQueue INSTANCE = new ScheduleQueue();
    }

    public static ScheduleQueue getInstance() {
        return Holder.INSTANCE;
    }

    public void addSchedule(Runnable runnable) {
        executor.execute(runnable);
    }

    public void addSchedule(Runnable runnable, long delayMillis) {
        executor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
