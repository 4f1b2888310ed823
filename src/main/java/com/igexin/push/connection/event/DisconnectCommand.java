package com.igexin.push.connection.event;

import com.igexin.base.core.scheduler.BaseTask;

// Job telling the handlers to disconnect; while it waits, the scheduler holds back later jobs
public final class DisconnectCommand extends BaseTask {
    @Override
    public int getType() {
        return 0;
    }
}
