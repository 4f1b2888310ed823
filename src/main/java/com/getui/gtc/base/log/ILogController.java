package com.getui.gtc.base.log;

/**
 * Decides whether a log call goes out. The priority's low four bits are the level (1 to 5),
 * the high four bits the channel: 0x10 logcat, 0x20 file.
 */
public interface ILogController {
    boolean isLoggable(int priority, String type);

    void log(int priority, String type, String msg, Throwable e);
}
