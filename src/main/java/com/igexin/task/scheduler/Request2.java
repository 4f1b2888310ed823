package com.igexin.task.scheduler;

import com.igexin.base.core.scheduler.BaseTask;
import com.igexin.base.core.task.api.JobCallback;
import com.igexin.base.core.task.api.JobObserver;

import java.util.concurrent.TimeUnit;

/**
 * A request the push client's scheduler runs: execute() is its body (by default run()); finish() ends
 * it once (and calls onComplete()); a body that throws is marked failed with its error and gets
 * onFailure(). finished tells that the body has ended. A periodic request that set its next due time
 * while running is not finished: the scheduler queues it again for that time.
 * Its kind is its type code (negative for the client's own requests).
 */
public abstract class Request2 extends BaseTask {
    // the scheduler that runs requests (AlarmTaskScheduler sets itself here)
    public static volatile Object scheduler;

    public final int requestType;
    public volatile boolean failed;
    public volatile boolean cancelled;
    public volatile boolean finished;
    public Throwable error;
    private boolean completed;

    // scheduling state: due time (ms, 0: now), front key, arrival, worker group, kept settings
    public volatile long executeAt;
    public volatile boolean periodic;
    public volatile boolean stopped;
    public volatile boolean done;
    public int dispatchKey;
    public long queueTime;
    public int groupKey;
    public int scheduleType;
    public byte priority;
    public Object dependency;
    public JobCallback callback;
    public JobObserver observer;
    public int logLevel;
    // the queue that holds it while it waits
    public ChannelRegistry registry;

    public Request2(int type) {
        this.requestType = type;
    }

    @Override
    public int getType() {
        return requestType;
    }

    public void execute() throws Exception {
        run();
    }

    public void run() {
    }

    public void onComplete() {
    }

    public void onFailure() {
    }

    public void cancel() {
        cancelled = true;
    }

    public final void finish() {
        if (periodic && executeAt != 0L && !cancelled && !stopped) {
            return;
        }
        finished = true;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
        }
        onComplete();
    }

    public void release() {
        error = null;
    }

    public void copyFrom(Request2 other) {
        failed = other.failed;
        cancelled = other.cancelled;
        finished = other.finished;
        error = other.error;
    }

    // taken off the queue, about to run
    public void prepare() {
    }

    // a run uses up the due time it was queued for: a periodic request sets its next one while running
    public void beforeExecute() {
        if (periodic) {
            executeAt = 0L;
        }
    }

    // runs on the scheduler's worker pool rather than its dispatcher thread
    public boolean isAsync() {
        return false;
    }

    public void setPriority(byte priority) {
        this.priority = priority;
    }

    // due after the given delay (none: at once)
    public void setScheduleTime(long delay, TimeUnit unit) {
        executeAt = delay > 0L ? System.currentTimeMillis() + unit.toMillis(delay) : 0L;
    }

    public void setObserver(int logLevel, JobObserver observer) {
        this.logLevel = logLevel;
        this.observer = observer;
    }

    public void markDone() {
        done = true;
    }

    // dropped: handed to no handler
    public void discard() {
        discarded = true;
    }
}
