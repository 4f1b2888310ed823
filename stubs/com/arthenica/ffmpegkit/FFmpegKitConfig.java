// Stand-in for the native media library's configuration (native code, not served here). With no
// native library there is no build date or version: those answer null.
package com.arthenica.ffmpegkit;

public class FFmpegKitConfig {

    public static String argumentsToString(String[] arguments) {
        return arguments == null ? "null" : String.join(" ", arguments);
    }

    /** The native build date. */
    public static String t() {
        return null;
    }

    /** The library version. */
    public static String L() {
        return null;
    }

    public static String getFFmpegVersion() {
        return null;
    }

    public static int getNativeLogLevel() {
        return Level.AV_LOG_DEBUG.getValue();
    }
}
