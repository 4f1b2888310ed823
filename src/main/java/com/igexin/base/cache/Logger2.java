package com.igexin.base.cache;

// A log sink that can be switched on and off
public interface Logger2 {
    void enableLog(boolean enable);

    boolean isEnabled();

    void log(String message);
}
