package com.huawei.hms.framework.common;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

public class ExceptionCode {
    public static final int UNKNOWN = 0;
    public static final int IO = 1;
    public static final int UNKNOWN_HOST = 2;
    public static final int CONNECT = 3;
    public static final int TIMEOUT = 4;
    public static final int SSL = 5;

    public static int getErrorCodeFromException(Exception exception) {
        if (exception instanceof UnknownHostException) {
            return UNKNOWN_HOST;
        }
        if (exception instanceof ConnectException) {
            return CONNECT;
        }
        if (exception instanceof SocketTimeoutException) {
            return TIMEOUT;
        }
        if (exception instanceof SSLException) {
            return SSL;
        }
        if (exception instanceof IOException) {
            return IO;
        }
        return UNKNOWN;
    }
}
