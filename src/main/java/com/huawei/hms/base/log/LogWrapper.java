/*
 * Filters log calls by a minimum level and turns each accepted call into a LogEntry. The entry's
 * rendered header and body go to one printer shared by every instance, along with the raw
 * priority, tag and message. init sets the threshold and the logger tag, and it must run first or
 * the logger tag stays null.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H9e64959a;

public class LogWrapper {
    public static final LogSink printer = new LogcatPrinter();
    /**
     * Minimum priority, 4 by default; isLoggable drops anything below it until init changes it.
     */
    public int level = 4;
    public String tag;

    /**
     * The wrapper's own tag becomes the entry's loggerTag, and the per-call tag becomes the
     * entry's tag.
     */
    public final LogEntry newEntry(int level, String tag, String message, Throwable throwable) {
        // 8 is the stack depth of the frame that called the logger
        LogEntry logEntry = new LogEntry(8, this.tag, level, tag);
        logEntry.append(message);
        logEntry.appendThrowable(throwable);
        return logEntry;
    }

    public void log(int level, String tag, String message) {
        if (isLoggable(level)) {
            LogEntry newEntry = newEntry(level, tag, message, null);
            printer.println(newEntry.formatHeader() + newEntry.getMessageBody(), level, tag, message);
        }
    }

    public void init(Context context, int level, String tag) {
        this.level = level;
        this.tag = tag;
        printer.init(context, H9e64959a._se_v1("").intern());
    }

    /**
     * Skips isLoggable, so it prints at level 4 even when the threshold is higher, and it puts the
     * body on its own line below the header.
     */
    public void info(String tag, String message) {
        LogEntry newEntry = newEntry(4, tag, message, null);
        printer.println(newEntry.formatHeader() + "\n" + newEntry.getMessageBody(), 4, tag, message);
    }

    public boolean isLoggable(int level) {
        return level >= this.level;
    }

    /**
     * The raw message handed to the printer carries the stack trace after a newline, matching what
     * the entry's body already holds.
     */
    public void logWithThrowable(int level, String tag, String message, Throwable throwable) {
        if (isLoggable(level)) {
            LogEntry newEntry = newEntry(level, tag, message, throwable);
            printer.println(newEntry.formatHeader() + newEntry.getMessageBody(), level, tag, message + "\n" + Log.getStackTraceString(throwable));
        }
    }
}
