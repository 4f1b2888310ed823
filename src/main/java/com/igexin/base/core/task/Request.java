package com.igexin.base.core.task;

import com.igexin.base.core.scheduler.BaseTask;

// A request handed to the scheduler's handlers as a job; onBegin() runs when it starts
public abstract class Request extends BaseTask {
    public abstract void onBegin();
}
