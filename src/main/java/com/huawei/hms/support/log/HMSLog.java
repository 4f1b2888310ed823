package com.huawei.hms.support.log;

import com.huawei.hms.base.log.LogWrapper;

public class HMSLog {
    private static final LogWrapper LOG = new LogWrapper();

    private static void println(int level, String tag, String message) {
        LOG.log(level, tag, message);
    }

    public static void d(String tag, String message) {
        println(3, tag, message);
    }

    public static void i(String tag, String message) {
        println(4, tag, message);
    }

    public static void w(String tag, String message) {
        println(5, tag, message);
    }

    public static void e(String tag, String message) {
        println(6, tag, message);
    }
}
