package com.igexin.push.timer;

import com.igexin.task.scheduler.ChannelRegistry;
import com.igexin.task.scheduler.Request2;

import java.util.concurrent.TimeUnit;

/**
 * A timer the scheduler runs again and again: each run sets the next due time with schedule(); a run
 * that sets none ends it. running tells that a next run is armed.
 */
public abstract class PeriodicTask extends Request2 {
    public boolean repeating;
    public volatile boolean running;

    public PeriodicTask(long delayMillis, byte priority) {
        super(0);
        periodic = true;
        setPriority(priority);
        schedule(delayMillis, TimeUnit.MILLISECONDS);
    }

    public abstract int getTaskId();

    @Override
    public int getType() {
        return getTaskId();
    }

    @Override
    public void beforeExecute() {
        super.beforeExecute();
        running = false;
    }

    // next run after the delay; a queued timer is put back in order for it
    public final void schedule(long delay, TimeUnit unit) {
        executeAt = System.currentTimeMillis() + unit.toMillis(delay);
        running = true;
        ChannelRegistry<Request2> queue = registry;
        if (queue != null && queue.containsTask(this)) {
            queue.offerTask(this);
        }
    }

    public void onStop() {
    }

    public void onRestart() {
    }
}
