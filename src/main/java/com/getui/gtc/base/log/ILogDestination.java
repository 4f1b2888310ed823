package com.getui.gtc.base.log;

/** Where a formatted log line ends up (logcat, a file). */
public interface ILogDestination {
    void log(int priority, String type, String msg);
}
