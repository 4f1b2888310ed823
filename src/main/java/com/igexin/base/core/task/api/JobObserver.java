package com.igexin.base.core.task.api;

// Watches a scheduled request at a log level (kept on the request by the scheduler)
public interface JobObserver {
}
