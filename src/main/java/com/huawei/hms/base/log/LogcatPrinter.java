/*
 * Writes each record to Android logcat, then passes it to an optional chained sink, which also
 * receives init calls.
 */
package com.huawei.hms.base.log;

import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.H9e64959a;

public class LogcatPrinter implements LogSink {

    /**
     * Null by default; while it is null, init does nothing and println reaches only logcat.
     */
    public LogSink delegate;

    @Override // com.huawei.hms.base.log.LogSink
    public void init(Context context, String name) {
        LogSink logSink = this.delegate;
        if (logSink != null) {
            logSink.init(context, name);
        }
    }

    @Override // com.huawei.hms.base.log.LogSink
    public void println(String formatted, int priority, String tag, String message) {
        // Logcat receives the raw message under a prefixed tag; the formatted header text reaches
        // only the delegate.
        Log.println(priority, H9e64959a._se_v1("").intern() + tag, message);
        LogSink logSink = this.delegate;
        if (logSink != null) {
            logSink.println(formatted, priority, tag, message);
        }
    }
}
