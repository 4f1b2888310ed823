package com.igexin.net.codec;

import com.igexin.base.core.task.api.Job;
import com.igexin.net.dispatch.ConnectionManager;
import com.igexin.net.dispatch.Packet;
import com.igexin.push.packet.PushPacket;
import com.igexin.push.task.PushTask;
import com.igexin.task.scheduler.AlarmTaskScheduler;
import com.igexin.task.scheduler.Request2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// The push client's task scheduler (AlarmTaskScheduler under the name its callers use): runs submitted
// tasks off the caller's thread; timers and other requests wait in its queue until due
public final class TaskScheduler extends AlarmTaskScheduler {
    private static final TaskScheduler instance = new TaskScheduler();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    // long-running requests (the connection's connect, read and write tasks) get threads of their own
    private final ExecutorService requestExecutor = Executors.newCachedThreadPool();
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

    // a unit read off the connection, for the handlers (the dispatcher hands it on when woken)
    public void addJob(Job job) {
        jobQueue.enqueue(job);
    }

    public void post(Job job) {
        addJob(job);
    }

    public void wakeUp() {
        notifyDispatcher();
    }

    // wakes the dispatcher: it hands the waiting jobs to the handlers
    public void notifyDispatcher() {
        interruptDispatcher();
    }

    // a packet for the push server at the address (its port beside it): queued for the connection's writer
    public Packet send(String address, int port, PushPacket packet) {
        return sendWithTimeout(address, port, packet, 0, null);
    }

    // the same, and once written the packet waits timeout seconds for the server's answer under the policy
    public Packet sendWithTimeout(String address, int port, PushPacket packet, int timeout, Packet.Policy policy) {
        Packet task = new Packet(address, null);
        task.body = packet;
        task.owner = packet;
        task.delay = timeout;
        task.policy = policy;
        ConnectionManager.getInstance().enqueue(task);
        return task;
    }

    // true once the task is queued
    public boolean submit(PushTask task, boolean urgent, boolean background) {
        executor.execute(task);
        return true;
    }

    // a request into the scheduler: urgent and not queued runs now on the caller's thread, else it waits its turn
    public boolean submit(Request2 task, boolean urgent, boolean queued) {
        return dispatchTask(task, urgent, queued);
    }
}
