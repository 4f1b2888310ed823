package com.igexin.base.core.task.api;

/**
 * A handler the scheduler hands finished requests and received packets to (registered under its id;
 * a job for handler 0 goes to the first that takes it).
 */
public interface TaskHandler {
    long getId();

    // true when the handler took the job
    boolean handle(Job job);
}
