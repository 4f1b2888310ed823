package com.xiaomi.push;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Runs jobs by id, once after a delay or periodically; times are in seconds. */
public final class ScheduledJobManager {
    private static volatile ScheduledJobManager instance;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> jobs = new HashMap<>();

    /** A job: a Runnable with an id. */
    public static abstract class Job implements Runnable {
        public abstract String getId();
    }

    private ScheduledJobManager() {
    }

    public static ScheduledJobManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ScheduledJobManager.class) {
                if (instance == null) {
                    instance = new ScheduledJobManager();
                }
            }
        }
        return instance;
    }

    /** Cancels the job with this id. */
    public final synchronized void cancel(String id) {
        ScheduledFuture<?> future = this.jobs.remove(id);
        if (future != null) {
            future.cancel(false);
        }
    }

    private boolean pending(String id) {
        ScheduledFuture<?> future = this.jobs.get(id);
        return future != null && !future.isDone();
    }

    /** Runs the job once after delay seconds, unless one with its id is pending. */
    public final synchronized void scheduleOnce(Job job, int delay) {
        final String id = job.getId();
        if (pending(id)) {
            return;
        }
        this.jobs.put(id, this.executor.schedule(job, delay, TimeUnit.SECONDS));
    }

    /** Runs the job every period seconds after delay seconds; false if one with its id is pending. */
    public final synchronized boolean schedulePeriodic(Job job, int period, int delay) {
        String id = job.getId();
        if (pending(id)) {
            return false;
        }
        this.jobs.put(id, this.executor.scheduleAtFixedRate(job, delay, period, TimeUnit.SECONDS));
        return true;
    }
}
