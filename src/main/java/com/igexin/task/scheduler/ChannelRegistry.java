package com.igexin.task.scheduler;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The scheduler's queue of requests, in the scheduler's order (due time, then front key, then
 * arrival). takeTask() hands out the first one once it is due; while it waits it arms the owner's
 * alarm for that time, so a sleeping device wakes for it. A request whose due time changes is offered
 * again and the wait starts over.
 */
public final class ChannelRegistry<T extends Request2> {

    // arms a wake-up for the first request's due time
    public interface Alarm {
        void scheduleAlarm(long triggerAtMillis);
    }

    public final List<T> tasks = new CopyOnWriteArrayList<>();
    // keys of requests put at the front (later ones go first)
    public final AtomicInteger sequence = new AtomicInteger();
    // due time of the first waiting request (0: none)
    public final AtomicLong nextTriggerTime = new AtomicLong();

    private final Alarm alarm;
    private final Comparator<Object> order;
    private final ReentrantLock lock = new ReentrantLock();
    private final Condition changed = lock.newCondition();

    @SuppressWarnings("unchecked")
    public ChannelRegistry(Alarm alarm, Comparator order) {
        this.alarm = alarm;
        this.order = order;
    }

    public boolean offerTask(T task) {
        lock.lock();
        try {
            if (!tasks.contains(task)) {
                task.queueTime = System.nanoTime();
                task.registry = this;
                tasks.add(task);
            }
            changed.signalAll();
            return true;
        } finally {
            lock.unlock();
        }
    }

    // the first request once due (waits for it; an interrupt ends the wait)
    public T takeTask() throws InterruptedException {
        lock.lock();
        try {
            while (true) {
                T first = null;
                for (T task : tasks) {
                    if (first == null || order.compare(task, first) < 0) {
                        first = task;
                    }
                }
                if (first == null) {
                    nextTriggerTime.set(0L);
                    changed.await();
                    continue;
                }
                long wait = first.executeAt - System.currentTimeMillis();
                if (wait <= 0L) {
                    tasks.remove(first);
                    return first;
                }
                if (nextTriggerTime.getAndSet(first.executeAt) != first.executeAt && alarm != null) {
                    alarm.scheduleAlarm(first.executeAt);
                }
                changed.await(wait, TimeUnit.MILLISECONDS);
            }
        } finally {
            lock.unlock();
        }
    }

    public boolean containsTask(T task) {
        return tasks.contains(task);
    }

    public boolean containsTaskOfClass(Class clazz) {
        for (T task : tasks) {
            if (clazz.isInstance(task)) {
                return true;
            }
        }
        return false;
    }

    // drops the waiting requests of a kind
    public void clearChannel(Class clazz) {
        lock.lock();
        try {
            for (T task : tasks) {
                if (clazz.isInstance(task)) {
                    tasks.remove(task);
                }
            }
            changed.signalAll();
        } finally {
            lock.unlock();
        }
    }
}
