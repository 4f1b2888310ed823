// Stand-in for the native media library's log levels (native code, not served here).
package com.arthenica.ffmpegkit;

public enum Level {
    AV_LOG_DEBUG(48);

    private final int value;

    Level(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
