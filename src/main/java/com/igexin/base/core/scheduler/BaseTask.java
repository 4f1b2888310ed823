package com.igexin.base.core.scheduler;

/**
 * Base of the client's typed units of work (packets, jobs): a type code and a release hook.
 */
public abstract class BaseTask {

    public abstract int getType();

    public void clear() {
    }
}
