package com.igexin.net.codec;

import com.igexin.push.task.PushTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The push client's task scheduler: runs submitted tasks off the caller's thread
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // payload key of frames that come without a session key
    public byte[] defaultKey;
    // when the connection last sent a frame
    public static volatile long lastSendTime;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    // a frame is going out: note the time
    public static void refresh() {
        lastSendTime = System.currentTimeMillis();
    }

    public void submit(PushTask task, boolean urgent, boolean background) {
        executor.execute(task);
    }
}
