package com.igexin.push.config;

// Limits of the push client's traffic (no caller sets them yet: their defaults hold)
public final class PushConfig {
    // an encoded message of at least this many bytes is marked large in its options (bit 0x80)
    public static int largePacketThreshold = 1024;
    // largest HTTP request body sent, in KB (plain requests, signed requests)
    public static int maxPayloadKb = 1024;
    public static int maxRequestKb = 1024;

    private PushConfig() {
    }
}
