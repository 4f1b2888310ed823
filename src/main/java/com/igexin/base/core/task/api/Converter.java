package com.igexin.base.core.task.api;

import com.igexin.task.scheduler.Request2;

// Makes requests for addresses of the kinds it accepts and tells their kind
public interface Converter {
    byte classify(Request2 request);

    Request2 newTask(Object address, Object callback);

    boolean accepts(Request2 request);
}
