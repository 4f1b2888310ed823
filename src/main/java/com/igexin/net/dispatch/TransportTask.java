package com.igexin.net.dispatch;

import com.igexin.net.codec.Callback;
import com.igexin.net.codec.UrlRequest;

/**
 * Base of the connection's tasks (connect, read, write): a request whose body runs while running
 * is set, with the state it ended in and the error text of a failure.
 */
public abstract class TransportTask extends UrlRequest {
    public enum State { NEW, RUNNING, OK, CONNECTED, FAILED, CANCELLED }

    public volatile State state = State.NEW;
    public volatile boolean running;
    public String errorMessage;

    public TransportTask(int type, Callback callback) {
        super(type, null, callback);
    }

    @Override
    public void execute() throws Exception {
        running = true;
    }

    public final boolean isStopped() {
        return state == State.CANCELLED;
    }

    @Override
    public abstract void cancel();
}
