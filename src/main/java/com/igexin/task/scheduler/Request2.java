package com.igexin.task.scheduler;

import com.igexin.base.core.scheduler.BaseTask;

/**
 * A request the push client's scheduler runs: execute() is its body; finish() ends it once (and
 * calls onComplete()); a body that throws is marked failed with its error and gets onFailure().
 * finished tells that the body has ended.
 * Its kind is its type code (negative for the client's own requests).
 */
public abstract class Request2 extends BaseTask {
    public final int requestType;
    public volatile boolean failed;
    public volatile boolean cancelled;
    public volatile boolean finished;
    public Throwable error;
    private boolean completed;

    public Request2(int type) {
        this.requestType = type;
    }

    @Override
    public int getType() {
        return requestType;
    }

    public void execute() throws Exception {
    }

    public void onComplete() {
    }

    public void onFailure() {
    }

    public void cancel() {
        cancelled = true;
    }

    public final void finish() {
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
}
