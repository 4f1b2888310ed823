package com.igexin.sdk;

// The app's own logger, handed to the push client to receive its user log
public interface IUserLoggerInterface {
    void log(String content);
}
