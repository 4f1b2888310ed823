package com.igexin.base.core.task.api;

// Told about a scheduled request's outcome (kept on the request by the scheduler)
public interface JobCallback {
}
