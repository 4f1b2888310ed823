package com.tencent.bugly.proguard;

import android.util.Log;

public class ExceptionUtils {

    /** Logs the throwable; true once it is handled. */
    public static boolean handle(Throwable t) {
        Log.w("Bugly", String.valueOf(t), t);
        return true;
    }
}
