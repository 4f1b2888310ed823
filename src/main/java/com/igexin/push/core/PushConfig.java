package com.igexin.push.core;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

// The push client's shared settings and state, set at init and read across the client
public final class PushConfig {
    public static Context appContext;
    public static Context context;
    // sends of one cached message before it is given up (the server's config may change it)
    public static int maxRetryCount = 3;
    public static String appId;
    public static String packageName;
    public static String brand;
    public static String clientId;
    public static String deviceId;
    public static long timestamp;
    public static String cipherKey;
    public static String fallbackKey;
    public static byte[] xorKey;
    public static String filePath;
    public static String secondaryFilePath;
    public static String pendingContent;
    public static long lastCallTime;
    public static final AtomicBoolean initialized = new AtomicBoolean(false);
    // a timed debug window turns the file log on until debugUntil
    public static boolean debugOn;
    public static long debugUntil;
    // whether the device has a network the connection can use
    public static boolean networkAvailable;
    // push turned on for the app, and the push service allowed to run
    public static boolean pushEnabled;
    public static boolean serviceEnabled;
    // the reconnect back-off's current delay (ms), 0 before its first step
    public static long reconnectDelay;
    // stored address choice data of the primary and the secondary address list
    public static String primaryXfrData;
    public static String secondaryXfrData;

    // the client's session and identity as the config store keeps them
    public static long sessionId;
    public static String cid;
    public static String cidShadow;
    public static String instanceId;
    public static String appDomain;
    public static String appKey;
    public static String deviceToken;
    public static String deviceSalt;
    public static String registrationId;
    public static String groupId;
    public static String region;
    public static String zone;
    public static String connectHost;
    public static int connectMode;
    public static String currentTag;
    public static String tagA;
    public static String tagB;
    public static String flagA;
    public static String flagB;
    public static String secondaryName;
    public static String secondaryNameAlt;
    public static boolean debugEnabled;
    public static boolean enabled;
    public static int retryCount;
    public static int opCount;
    public static long heartbeatTime;
    public static long lastLaunchTime;
    public static long nTime;
    public static long serverTime;
    public static long sessionTime;
    public static long statTime;
    public static long updateTime;

    // a new numeric client id, and the cid derived from it
    public static void updateClientId(long id) {
        sessionId = id;
        cid = com.igexin.support.codec.Encoder.encode(String.valueOf(id));
    }

    private PushConfig() {
    }
}
