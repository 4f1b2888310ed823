package com.igexin.base.core.scheduler;

import com.igexin.base.core.task.api.Job;

/**
 * Base of the client's typed units of work (packets, jobs): a type code and a release hook.
 */
public abstract class BaseTask implements Job {
    // handler the job is meant for (0: any), whether it was dropped, whether a handler has it
    public long handlerId;
    public boolean discarded;
    public boolean handled;

    public abstract int getType();

    @Override
    public int getKind() {
        return getType();
    }

    @Override
    public boolean isDiscarded() {
        return discarded;
    }

    @Override
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    @Override
    public long getHandlerId() {
        return handlerId;
    }

    public void clear() {
    }
}
