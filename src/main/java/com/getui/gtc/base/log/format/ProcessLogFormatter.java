/*
 * Turns one log call into a single text line that starts with the current time, the process id,
 * the process name and a level label, and hands it to the wrapped destination. The process name is
 * looked up once, in the constructor. The caller's class and method are read from the current
 * thread's stack at the index held in callerDepth. The message body gets the throwable's stack
 * trace appended when one is given, is re-indented when it passes a marker check and parses as
 * JSON, and otherwise ends with the caller's class and line number.
 */
package com.getui.gtc.base.log.format;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinations;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProcessLogFormatter implements ILogFormatter {
    /**
     * The pattern and the default locale are fixed at construction, and every log line starts with
     * the current time in this format.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            H9e64959a._se_v1("").intern(), Locale.getDefault());
    /**
     * Used in place of a null or empty tag argument to log; it is public so callers can set it
     * after construction.
     */
    public String tag = "";
    /**
     * Filled once by the constructor and not refreshed later.
     */
    private String processName = "";
    private ILogDestination destination;
    // Index into the current thread's stack trace of the frame reported as the caller.
    public int callerDepth = 8;

    public ProcessLogFormatter(Context context, ILogDestination logTo) {
        // Every formatted line is delivered through this wrapped destination, not through the
        // argument itself.
        destination = LogDestinations.wrap(logTo);
        processName = findProcessName(context.getApplicationContext());
    }

    private String methodLocation() {
        try {
            // An index past the end of the trace throws here and is swallowed below, so a
            // callerDepth that is too large gives an empty location instead of a failure.
            StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[callerDepth];
            // Drops the package by keeping only the text after the last separator; if the
            // separator is absent, lastIndexOf gives -1 and the whole class name is kept.
            return String.format((
                    H9e64959a._se_v1("").intern()), (stackTrace.getClassName().substring(
                    stackTrace.getClassName().lastIndexOf(
                            H9e64959a._se_v1("").intern()) + 1)), (stackTrace.getMethodName()));
        } catch (Throwable e) {
        }
        return "";
    }

    private static String findProcessName(Context context) {
        // This default is returned when the lookup throws or when no running process has this pid.
        String value = H9e64959a._se_v1("").intern();
        try {
            int pid = android.os.Process.myPid();
            // A null ActivityManager or a null process list throws inside the try and is
            // swallowed, which leaves the default name.
            for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager)
                    context.getSystemService(
                            H9e64959a._se_v1("").intern())).getRunningAppProcesses()) {
                // Stops at the first entry whose pid equals this process's pid.
                if (processInfo.pid == pid) {
                    value = processInfo.processName;
                    break;
                }
            }
        } catch (Throwable e) {
        }
        return value;
    }

    /**
     * Builds the message body in this order: throwable trace, fixed text for empty input, trim,
     * JSON re-indenting, then a location suffix for messages without a throwable.
     */
    private String formatMessage(String message, Throwable th) {
        // With both a message and a throwable, the trace follows the message after a separator;
        // with only a throwable, the trace alone becomes the message.
        if (th != null && message != null) {
            message += H9e64959a._se_v1("").intern() + stackTraceToString(th);
        }
        if (th != null && message == null) {
            message = stackTraceToString(th);
        }
        // This also covers a null message with no throwable, so trim below never sees null.
        if (TextUtils.isEmpty(message)) {
            message = H9e64959a._se_v1("").intern();
        }
        message = message.trim();
        // Only text that begins and ends with the expected markers is parsed; toString(2)
        // re-indents it by two spaces per level, and a parse failure leaves the trimmed text
        // unchanged.
        if (message.startsWith(H9e64959a._se_v1("").intern()) && message.endsWith(H9e64959a._se_v1("").intern())) {
            try {
                JSONObject kv = new JSONObject(message);
                message = kv.toString(2);
            } catch (Throwable e) {
            }
        }
        // Array-shaped text gets the same treatment; this check runs on whatever the object step
        // left.
        if (message.startsWith(H9e64959a._se_v1("").intern()) && message.endsWith(H9e64959a._se_v1("").intern())) {
            try {
                JSONArray kv = new JSONArray(message);
                message = kv.toString(2);
            } catch (Throwable e) {
            }
        }
        // The location is computed even when a throwable is present, but it is appended only to
        // messages without one, because the trace already carries line numbers.
        final String lineLocation = lineLocation();
        if (th == null) {
            message += H9e64959a._se_v1("").intern() + lineLocation;
        }
        return message;
    }

    private static String stackTraceToString(Throwable th) {
        if (th == null) {
            return "";
        }
        for (Throwable e = th; e != null; e = e.getCause()) {
        }
        // PrintWriter is created without autoflush, so the flush below is needed before the buffer
        // is read; printStackTrace writes the throwable's trace followed by its causes.
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final PrintWriter writer = new PrintWriter(buf, false);
        th.printStackTrace(writer);
        writer.flush();
        return buf.toString();
    }

    private String lineLocation() {
        try {
            StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[callerDepth];
            // Joins the simple class name, a fixed suffix and the line number; getLineNumber can
            // be negative for frames that have no line information.
            return String.format((
                    H9e64959a._se_v1("").intern()), (stackTrace.getClassName().substring(
                    stackTrace.getClassName().lastIndexOf(
                            H9e64959a._se_v1("").intern()) + 1) + (
                    H9e64959a._se_v1("").intern())), (stackTrace.getLineNumber()));
        } catch (Throwable e) {
        }
        return "";
    }

    @Override
    public final void log(int level, String tag, String message, Throwable th) {
        // The line is assembled as time, pid, process name, level label, tag and method, then the
        // formatted message.
        final StringBuilder builder = new StringBuilder().append(dateFormat.format(
                new Date()));
        final String firstSeparator = H9e64959a._se_v1("").intern();
        builder.append(firstSeparator);
        builder.append(android.os.Process.myPid());
        final String secondSeparator = H9e64959a._se_v1("").intern();
        builder.append(secondSeparator);
        builder.append(processName);
        builder.append(firstSeparator);
        // Levels 1 to 5 each get their own label; any other value, including 0 or a negative
        // number, gets the default label.
        switch (level) {
            case 1:
                builder.append(
                        H9e64959a._se_v1("").intern());
                break;
            case 2:
                builder.append(
                        H9e64959a._se_v1("").intern());
                break;
            case 3:
                builder.append(
                        H9e64959a._se_v1("").intern());
                break;
            case 4:
                builder.append(
                        H9e64959a._se_v1("").intern());
                break;
            case 5:
                builder.append(
                        H9e64959a._se_v1("").intern());
                break;
            default:
                builder.append(
                        H9e64959a._se_v1("").intern());
                break;
        }
        builder.append(secondSeparator);

        final String lineMethod = methodLocation();

        // A null or empty argument falls back to the instance tag; if both are empty, only the
        // method location is written.
        String finalTag;
        if (TextUtils.isEmpty(tag))
        {
            finalTag = this.tag;
        }
        else
        {
            finalTag = tag;
        }

        String line;
        if (TextUtils.isEmpty(finalTag))
        {
            line = lineMethod;
        }
        else {
            line = finalTag + H9e64959a._se_v1("").intern() + lineMethod;
        }

        builder.append(line);
        builder.append(H9e64959a._se_v1("").intern());
        builder.append(formatMessage(message, th));
        String lineMessage = builder.toString();
        final String lineEnd = H9e64959a._se_v1("").intern();
        // The terminator is added only when the line does not already end with it, so each line
        // ends with exactly one.
        if (!lineMessage.endsWith(lineEnd))
        {
            lineMessage += lineEnd;
        }

        // The destination receives the caller's original tag argument, not finalTag; the resolved
        // tag appears only inside the line text.
        destination.log(level, tag, lineMessage);
    }
}
