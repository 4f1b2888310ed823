/*
 * Provides one process-wide Logger set up for file output with logcat off, plus static helpers
 * that log error messages, warnings and throwables through it.
 */
package com.getui.gtc.dyc.log;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

public class DycLogger {

    private Logger logger;

    /**
     * Runs once, when Holder is first initialized, and takes GtcProvider.context() at that moment.
     */
    private DycLogger(){
        logger = new Logger(GtcProvider.context());
        logger.setGlobalTag(H9e64959a._se_v1("").intern());
        logger.setFileEnableProperty(H9e64959a._se_v1("").intern());
        logger.setLogcatEnable(false);
        logger.setLogFileNameSuffix(H9e64959a._se_v1("").intern());
        logger.setStackOffset(1);
    }

    public static Logger getLogger(){
        return Holder.getInstance().logger;
    }

    public static void logError(String msg){
        Holder.getInstance().logger.e(msg);
    }

    public static void logWarning(Throwable t){
        Holder.getInstance().logger.w(t);
    }

    public static void logException(Throwable t){
        Holder.getInstance().logger.e(t);
    }

    public static class Holder{
        /**
         * The JVM initializes Holder once, on first use, so the instance is created lazily and
         * only once, even with concurrent callers.
         */
        private static DycLogger instance = new DycLogger();

        public static DycLogger getInstance(){
            return instance;
        }
    }
}
