package com.igexin.task.scheduler;

import com.igexin.base.core.task.api.Job;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Jobs waiting for the scheduler's handlers, in arrival order. Blocked while a connect or disconnect
 * command is pending: the scheduler then hands nothing out until an ack unblocks it.
 */
public final class JobQueue {
    private final ConcurrentLinkedQueue<Job> jobs = new ConcurrentLinkedQueue<>();
    private volatile boolean blocked;

    public void enqueue(Job job) {
        jobs.offer(job);
    }

    public Job poll() {
        return jobs.poll();
    }

    public void block() {
        blocked = true;
    }

    public void unblock() {
        blocked = false;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
