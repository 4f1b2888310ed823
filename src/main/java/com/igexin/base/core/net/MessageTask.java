package com.igexin.base.core.net;

import com.igexin.task.scheduler.Request2;

// A request that carries a message to send; signal messages jump the scheduler's queue
public abstract class MessageTask extends Request2 {
    public Object message;

    public MessageTask(int type) {
        super(type);
    }
}
