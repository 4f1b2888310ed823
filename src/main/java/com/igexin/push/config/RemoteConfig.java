package com.igexin.push.config;

// The switches and intervals the push server may set for this client; the dispatcher reads them before each request kind
public final class RemoteConfig {
    public static boolean reportEnabled = true;
    public static boolean urlFeedbackEnabled = true;
    public static boolean silentTimeEnabled = true;
    public static boolean reportIntervalEnabled = true;
    public static boolean transmitEnabled = true;
    public static boolean heartbeatEnabled = true;
    public static boolean feedbackEnabled = true;
    // seconds between reports and heartbeats as last set, 0 while unset
    public static int reportInterval;
    public static int heartbeatInterval;
    // polling is off while 0
    public static long pollInterval;
    // the hosts whose urls the app may report feedback for (comma separated; none until the server names them)
    public static String trustedHosts = "";
    // sends of a cached message before it is given up
    public static int maxRetryCount = 3;

    private RemoteConfig() {
    }
}
