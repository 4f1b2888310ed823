package com.getui.gtc.base.log.format;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;
import com.getui.gtc.base.log.util.LogDestinations;
import com.getui.gtc.base.log.file.DefaultLogDestination;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SimpleLogFormatter implements ILogFormatter {
    /**
     * Used in place of a null or empty tag argument; when both are empty, the tag passed on is
     * just the method location.
     */
    public String tag = "";
    private ILogDestination destination;
    // Index into the current thread's stack trace of the frame reported as the caller.
    public int callerDepth = 8;

    /**
     * With no argument, output goes to a DefaultLogDestination.
     */
    public SimpleLogFormatter() {
        this(new DefaultLogDestination());
    }

    public SimpleLogFormatter(ILogDestination destination) {
        this.destination = LogDestinations.wrap(destination);
    }

    private String methodLocation() {
        try {
            // A callerDepth that is out of range throws here, and the catch turns that into an
            // empty location string.
            StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[callerDepth];
            return String.format((
                    H9e64959a._se_v1("").intern()), (stackTrace.getClassName().substring(
                    stackTrace.getClassName().lastIndexOf(
                            H9e64959a._se_v1("").intern()) + 1)), (stackTrace.getMethodName()));
        } catch (Throwable e) {
        }
        return "";
    }

    private String formatMessage(String message, Throwable th) {
        // A throwable's trace follows the message after a separator, or stands alone when the
        // message is null; a null message with no throwable becomes the fixed default text.
        if (th != null && message != null) {
            message += H9e64959a._se_v1("").intern() + stackTraceToString(th);
        }
        if (th != null && message == null) {
            message = stackTraceToString(th);
        }
        if (TextUtils.isEmpty(message)) {
            message = H9e64959a._se_v1("").intern();
        }
        message = message.trim();
        // Object-shaped text, then array-shaped text, is parsed and re-indented by two spaces; a
        // parse failure keeps the trimmed text.
        if (message.startsWith(H9e64959a._se_v1("").intern()) && message.endsWith(H9e64959a._se_v1("").intern())) {
            try {
                JSONObject kv = new JSONObject(message);
                message = kv.toString(2);
            } catch (Throwable e) {
            }
        }
        if (message.startsWith(H9e64959a._se_v1("").intern()) && message.endsWith(H9e64959a._se_v1("").intern())) {
            try {
                JSONArray kv = new JSONArray(message);
                message = kv.toString(2);
            } catch (Throwable e) {
            }
        }
        final String lineLocation = lineLocation();
        // No location suffix is added when a throwable is present, because the trace already shows
        // where the error came from.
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
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();
        final PrintWriter writer = new PrintWriter(buf, false);
        th.printStackTrace(writer);
        writer.flush();
        return buf.toString();
    }

    private String lineLocation() {
        try {
            StackTraceElement stackTrace = Thread.currentThread().getStackTrace()[callerDepth];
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
        final String lineMethod = methodLocation();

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

        final String lineMessage = formatMessage(message, th);

        // The destination gets the composed tag and method as its tag and the body alone as its
        // message; no line terminator is added here.
        destination.log(level, line, lineMessage);
    }
}
