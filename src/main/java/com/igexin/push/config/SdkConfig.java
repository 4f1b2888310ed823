package com.igexin.push.config;

// Switches the server config hands the push client
public final class SdkConfig {
    // the push client's log tag
    public static final String TAG = "PushSdk";
    public static boolean recordEnabled = true;

    private SdkConfig() {
    }
}
