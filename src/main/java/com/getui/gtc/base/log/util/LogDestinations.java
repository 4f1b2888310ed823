package com.getui.gtc.base.log.util;

import com.getui.gtc.base.log.ILogDestination;
import com.getui.gtc.base.log.ILogFormatter;

/** Wraps log parts so that a failing one never breaks the caller. */
public final class LogDestinations {
    private LogDestinations() {
    }

    public static ILogDestination wrap(final ILogDestination destination) {
        return new ILogDestination() {
            @Override
            public void log(int priority, String type, String msg) {
                try {
                    if (destination != null) {
                        destination.log(priority, type, msg);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }

    public static ILogFormatter wrap(final ILogFormatter formatter) {
        return new ILogFormatter() {
            @Override
            public void log(int priority, String type, String msg, Throwable e) {
                try {
                    if (formatter != null) {
                        formatter.log(priority, type, msg, e);
                    }
                } catch (Throwable ignored) {
                }
            }
        };
    }
}
