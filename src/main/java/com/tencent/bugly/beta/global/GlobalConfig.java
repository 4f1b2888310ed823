package com.tencent.bugly.beta.global;

import android.content.Context;

/**
 * The upgrade module's settings; the context is set when the module starts.
 */
public class GlobalConfig {
    public static GlobalConfig instance = new GlobalConfig();

    public Context context;
}
