package com.igexin.push.config;

// Switches the server config hands the push client
public final class SdkConfig {
    public static boolean recordEnabled = true;

    private SdkConfig() {
    }
}
