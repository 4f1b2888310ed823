package com.getui.gtc.base.log.file;

import android.util.Log;

import com.getui.gtc.base.log.ILogDestination;

/** Writes log lines to logcat; levels 1 to 5 map to verbose to error. */
public class DefaultLogDestination implements ILogDestination {
    @Override
    public void log(int priority, String type, String msg) {
        int level = Math.max(Log.VERBOSE, Math.min(Log.ERROR, priority + 1));
        Log.println(level, type, msg);
    }
}
