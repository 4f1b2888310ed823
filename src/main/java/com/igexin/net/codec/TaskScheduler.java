package com.igexin.net.codec;

import com.igexin.push.task.PushTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The push client's task scheduler: runs submitted tasks off the caller's thread
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return instance;
    }

    public void submit(PushTask task, boolean urgent, boolean background) {
        executor.execute(task);
    }
}
