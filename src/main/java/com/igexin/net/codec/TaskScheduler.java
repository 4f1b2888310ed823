package com.igexin.net.codec;

import com.igexin.base.core.task.api.Job;
import com.igexin.push.task.PushTask;
import com.igexin.task.scheduler.Request2;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The push client's task scheduler: runs submitted tasks off the caller's thread
public final class TaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // long-running requests (the connection's connect, read and write tasks) get threads of their own
    private final ExecutorService requestExecutor = Executors.newCachedThreadPool();
    // units read off the connection, waiting for their handlers
    public final ConcurrentLinkedQueue<Job> jobQueue = new ConcurrentLinkedQueue<>();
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

    // runs the request's body, then ends it; a body that throws leaves it failed with its error
    public boolean addTask(final Request2 task, boolean urgent) {
        if (task.cancelled) {
            return false;
        }
        requestExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable e) {
                    task.failed = true;
                    task.error = e;
                    task.onFailure();
                } finally {
                    task.finish();
                }
            }
        });
        return true;
    }

    public void addJob(Job job) {
        jobQueue.offer(job);
    }

    public void post(Job job) {
        addJob(job);
    }

    public void wakeUp() {
        notifyDispatcher();
    }

    // wakes whoever waits for jobs
    public void notifyDispatcher() {
        synchronized (jobQueue) {
            jobQueue.notifyAll();
        }
    }

    // true once the task is queued
    public boolean submit(PushTask task, boolean urgent, boolean background) {
        executor.execute(task);
        return true;
    }
}
