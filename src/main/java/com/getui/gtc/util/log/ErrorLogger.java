package com.getui.gtc.util.log;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/** The GTC core's own log: the file property and the file suffix are the module's. */
public final class ErrorLogger {

    public final Logger logger;

    private ErrorLogger() {
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag("GTC");
        logger.setFileEnableProperty("gtc.log");
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(".gtc");
        logger.setStackOffset(1);
    }

    public static final class Holder {
        private static final ErrorLogger INSTANCE = new ErrorLogger();

        public static ErrorLogger getInstance() {
            return INSTANCE;
        }
    }

    public static void log(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void report(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static void logException(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static void logError(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static void logWarning(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void logMessage(String msg) {
        Holder.getInstance().logger.w(msg);
    }

    public static void log(String msg) {
        Holder.getInstance().logger.w(msg);
    }

    public static void logError(String msg) {
        Holder.getInstance().logger.e(msg);
    }

    public static void logWarning(String msg) {
        Holder.getInstance().logger.w(msg);
    }

    public static void logDebug(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    public static void error(Throwable t) {
        Holder.getInstance().logger.e(t);
    }

    public static void error(String msg) {
        Holder.getInstance().logger.e(msg);
    }

    public static void logErrorMessage(String msg) {
        Holder.getInstance().logger.e(msg);
    }

    public static void warn(Throwable t) {
        Holder.getInstance().logger.w(t);
    }

    public static void info(String msg) {
        Holder.getInstance().logger.d(msg);
    }

    public static void debug(String msg) {
        Holder.getInstance().logger.d(msg);
    }
}
