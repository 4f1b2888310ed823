package com.getui.gtc.base.log;

import android.content.Context;

import com.getui.gtc.base.log.config.ConfigLogController;
import com.getui.gtc.base.log.file.DefaultLogDestination;
import com.getui.gtc.base.log.file.FileLogDestination;
import com.getui.gtc.base.log.format.ProcessLogFormatter;
import com.getui.gtc.base.log.format.SimpleLogFormatter;

import java.io.File;

/**
 * A module's logger: lines go to logcat when enabled, and to the module's encrypted log file when
 * its config file turns the module's file property on (see ConfigLogController).
 */
public class Logger {
    private static final int FILE = 0x20;

    private final FileLogDestination fileDestination;
    private final ProcessLogFormatter fileFormatter;
    private final SimpleLogFormatter logcatFormatter;
    private final ConfigLogController controller;
    private boolean logcatEnable;

    public Logger(Context context) {
        fileDestination = new FileLogDestination(context);
        fileFormatter = new ProcessLogFormatter(context, fileDestination);
        logcatFormatter = new SimpleLogFormatter(new DefaultLogDestination());
        controller = new ConfigLogController(context, fileFormatter);
    }

    public void setGlobalTag(String tag) {
        fileFormatter.tag = tag;
        logcatFormatter.tag = tag;
    }

    public void setFileEnableProperty(String property) {
        controller.loadConfig(property);
    }

    public void setLogcatEnable(boolean enable) {
        logcatEnable = enable;
    }

    public void setLogFileNameSuffix(String suffix) {
        fileDestination.fileName = fileDestination.fileName + suffix;
        fileDestination.logFile = new File(fileDestination.logFile.getParentFile(), fileDestination.fileName);
    }

    /** Frames between the caller and the formatter grow by the wrappers around this logger. */
    public void setStackOffset(int offset) {
        fileFormatter.callerDepth += offset;
        logcatFormatter.callerDepth += offset;
    }

    public void d(String msg) {
        log(2, msg, null);
    }

    public void w(String msg) {
        log(4, msg, null);
    }

    public void w(Throwable t) {
        log(4, null, t);
    }

    public void e(String msg) {
        log(5, msg, null);
    }

    public void e(Throwable t) {
        log(5, null, t);
    }

    public void e(String msg, Throwable t) {
        log(5, msg, t);
    }

    private void log(int level, String msg, Throwable t) {
        if (logcatEnable) {
            logcatFormatter.log(level, null, msg, t);
        }
        if (controller.isLoggable(FILE | level, null)) {
            controller.log(FILE | level, null, msg, t);
        }
    }
}
