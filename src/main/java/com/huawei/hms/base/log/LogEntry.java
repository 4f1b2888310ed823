/*
 * Builds one log record. The constructor stamps it with the time, process, thread and a caller's
 * file and line taken from the current stack. Append calls then grow the message, and
 * formatHeader, getMessageBody and toString render it. All three use the same two appenders, so
 * toString equals formatHeader followed by getMessageBody.
 */
package com.huawei.hms.base.log;

import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.H9e64959a;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogEntry {
    /**
     * Numeric priority; levelName turns it into the text shown in the header.
     */
    public int level;
    public int lineNumber;
    /**
     * Accumulates the body; only append and appendThrowable add to it, and nothing here clears it.
     */
    public final StringBuilder message = new StringBuilder();
    public int processId;
    public long threadId;
    public long timestamp;
    public String loggerTag;
    /**
     * Index into Thread.getStackTrace() of the frame whose file name and line number are recorded.
     */
    public int stackDepth;
    public String fileName;
    public String tag;

    public String formatHeader() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        return sb.toString();
    }

    public String getMessageBody() {
        StringBuilder sb = new StringBuilder();
        appendMessage(sb);
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        appendHeader(sb);
        appendMessage(sb);
        return sb.toString();
    }

    /**
     * stackDepth must be assigned before captureCallerInfo runs, since that call reads it; a null
     * tag keeps the built-in default rather than appearing as "null" in the header.
     */
    public LogEntry(int stackDepth, String loggerTag, int level, String tag) {
        this.tag = H9e64959a._se_v1("").intern();
        this.timestamp = 0;
        this.threadId = 0;
        this.stackDepth = stackDepth;
        this.loggerTag = loggerTag;
        this.level = level;
        if (tag != null) {
            this.tag = tag;
        }
        captureCallerInfo();
    }

    /**
     * Levels 3 to 6 are android.util.Log's DEBUG, INFO, WARN and ERROR values and each gets a
     * fixed name; any other value, e.g. 2, is rendered as its number "2".
     */
    public static String levelName(int level) {
        if (level == 3) {
            return H9e64959a._se_v1("").intern();
        } else if (level == 4) {
            return H9e64959a._se_v1("").intern();
        } else if (level == 5) {
            return H9e64959a._se_v1("").intern();
        } else if (level != 6) {
            return String.valueOf(level);
        } else {
            return H9e64959a._se_v1("").intern();
        }
    }

    /**
     * Called from the constructor, so the time and caller describe when the entry was built, not
     * when it is printed. When the stack has no more frames than stackDepth, fileName stays null
     * and lineNumber stays 0, which the header shows as "null:0".
     */
    public final LogEntry captureCallerInfo() {
        this.timestamp = System.currentTimeMillis();
        Thread currentThread = Thread.currentThread();
        this.threadId = currentThread.getId();
        this.processId = Process.myPid();
        StackTraceElement[] stackTrace = currentThread.getStackTrace();
        if (stackTrace.length > this.stackDepth) {
            StackTraceElement stackTraceElement = stackTrace[this.stackDepth];
            this.fileName = stackTraceElement.getFileName();
            this.lineNumber = stackTraceElement.getLineNumber();
        }
        return this;
    }

    /**
     * Produces "[time level/tag/loggerTag pid:tid file:line]"; a new date format is created on
     * each call with the default locale, so no formatter is shared between threads.
     */
    public final StringBuilder appendHeader(StringBuilder sb) {
        String pattern = H9e64959a._se_v1("").intern();
        Locale locale = Locale.getDefault();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, locale);
        sb.append('[');
        sb.append(simpleDateFormat.format(Long.valueOf(this.timestamp)));
        String levelText = levelName(this.level);
        sb.append(' ');
        sb.append(levelText);
        sb.append('/');
        sb.append(this.tag);
        sb.append('/');
        sb.append(this.loggerTag);
        sb.append(' ');
        sb.append(this.processId);
        sb.append(':');
        sb.append(this.threadId);
        sb.append(' ');
        sb.append(this.fileName);
        sb.append(':');
        sb.append(this.lineNumber);
        sb.append(']');
        return sb;
    }

    public <T> LogEntry append(T value) {
        this.message.append(value);
        return this;
    }

    /**
     * With a null throwable only the newline is added, since Log.getStackTraceString returns an
     * empty string for null.
     */
    public LogEntry appendThrowable(Throwable throwable) {
        append('\n').append(Log.getStackTraceString(throwable));
        return this;
    }

    /**
     * The leading space separates the body from the header's closing bracket when the two are
     * concatenated.
     */
    public final StringBuilder appendMessage(StringBuilder sb) {
        sb.append(' ');
        sb.append(this.message.toString());
        return sb;
    }
}
