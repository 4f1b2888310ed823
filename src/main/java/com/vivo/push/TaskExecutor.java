package com.vivo.push;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Runs the push tasks: one worker thread in order, or the main thread for posts. */
public final class TaskExecutor {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        WORKER.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return WORKER.submit(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void runNotificationTask(Runnable task) {
        MAIN.post(task);
    }

    public static void runPassThroughTask(Runnable task) {
        WORKER.execute(task);
    }
}
