package com.igexin.log.userlog;

import com.igexin.sdk.IUserLoggerInterface;

// Where the user log goes: buffered until the app's logger is attached
public interface UserLogSink {
    void flush();

    void setLogger(IUserLoggerInterface logger);

    void log(String content);

    void append2(String content);
}
