package com.igexin.push.config;

// Switches the server config hands the push client
public final class SdkConfig {
    // the push client's log tag
    public static final String TAG = "PushSdk";
    public static boolean recordEnabled = true;
    // seconds the client waits for the server's answer to a login packet (10 when unset)
    public static int connectTimeout;

    private SdkConfig() {
    }

    // the silent time the app sets: the hour it starts and how many hours it lasts (0: none)
    public static int quietStartHour;
    public static int quietHours;

    // the time (ms) after which the client's checks count as expired
    public static long expireTime;
    // rules the server config hands on for the device, its apps and keys (empty: none)
    public static String manufactureRules;
    public static String brandVersionRules;
    public static String blockedPrefixes;
    public static String blockedKeywords;
    public static String blockedPackages;
    public static String blockedClasses;
}
