package unnamed;

import android.util.Log;

// Logging reached through the shared instances (logger for certificates, instance for the signature check).
public class Logger3 {

    public static final Logger3 logger = new Logger3();
    public static final Logger3 instance = logger;

    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    public void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void logException(String tag, String msg, Throwable e) {
        Log.w(tag, msg, e);
    }
}
