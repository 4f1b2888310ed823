/*
 * Process-wide logging wrapper for the component: one Logger is built on first use with a global
 * tag, a file-logging property, logcat forced off, a file-name suffix and a stack offset of 1. The
 * four static methods forward debug, warning and error output to it.
 */
package com.getui.gtc.dim.util;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.log.Logger;

/**
 * 组件日志模块
 */
public final class DimLogger {

    private Logger logger;

    private DimLogger() {
        logger = new Logger(GtcProvider.context());
        //全局debug标签
        logger.setGlobalTag(StringDecryptor._se_v1("").intern());
        //文件日志启动配置
        logger.setFileEnableProperty(StringDecryptor._se_v1("").intern());
        //是否强制开始打印logcat
        logger.setLogcatEnable(false);

        //日志文件名后缀
        logger.setLogFileNameSuffix(StringDecryptor._se_v1("").intern());
        //偏移值
        logger.setStackOffset(1);
    }

    /**
     * The instance, and so GtcProvider.context(), is first touched when a log method first runs,
     * so the context must exist by then.
     */
    public static final class InstanceHolder {
        private static DimLogger instance = new DimLogger();
        public static DimLogger getInstance() {
            return instance;
        }
    }

    /**
     * debug
     */
    public static void debug(String msg) {
        InstanceHolder.getInstance().logger.d(msg);
    }

    /**
     * warning
     */
    public static void warn(Throwable tw) {
        InstanceHolder.getInstance().logger.w(tw);
    }

    /**
     * warning
     */
    public static void warnMessage(String msg) {
        InstanceHolder.getInstance().logger.w(msg);
    }

    /**
     * error
     */
    public static void error(Throwable tw) {
        InstanceHolder.getInstance().logger.e(tw);
    }
}
