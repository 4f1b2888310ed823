package com.igexin.push.task;

// A unit of work the push client's scheduler runs
public abstract class PushTask implements Runnable {
    public abstract void execute();

    @Override
    public void run() {
        execute();
    }
}
