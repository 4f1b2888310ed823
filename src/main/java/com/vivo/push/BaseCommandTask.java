package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.LogUtil;

/** A task that handles one command with a context. */
public abstract class BaseCommandTask implements Runnable {
    private final Message2 message;
    public Context context;

    public BaseCommandTask(Message2 message) {
        this.message = message;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public abstract void handle(Message2 message);

    @Override
    public final void run() {
        if (this.context == null) {
            LogUtil.e("BaseCommandTask", "no context for " + this.message);
            return;
        }
        handle(this.message);
    }
}
