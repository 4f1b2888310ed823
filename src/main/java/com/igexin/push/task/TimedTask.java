package com.igexin.push.task;

// A policy for the connection watch: how long to wait before the next connect attempt
public interface TimedTask {
    long nextDelay();
}
