package com.meizu.cloud.pushinternal;

import com.meizu.cloud.pushsdk.logging.LoggerFacade;

/**
 * Log calls of the push client; every line goes to the file logger.
 */
public class DebugLogger {

    public static void d(String tag, String msg) {
        LoggerFacade.getInstance().debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LoggerFacade.getInstance().info(tag, msg);
    }

    public static void e(String tag, String msg) {
        LoggerFacade.getInstance().error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        LoggerFacade.getInstance().error(tag, msg, tr);
    }
}
