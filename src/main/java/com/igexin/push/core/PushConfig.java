package com.igexin.push.core;

import android.content.Context;

import com.igexin.push.extension.mod.PushTaskBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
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
    // the client's AES data key (kept hex-encoded in its preferences)
    public static byte[] aesKey;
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
    // the connection's controller: the client started and ready (the core's init ran),
    // the network seen at the last check, the connection watch's next delay (ms)
    public static boolean sdkStarted;
    public static boolean sdkReady;
    public static boolean networkOnline;
    public static long nextDelay;
    // when the check timer last ran
    public static long lastCheckTime;
    // stored address choice data of the primary and the secondary address list
    public static String primaryXfrData;
    public static String secondaryXfrData;

    // the client's session and identity as the config store keeps them
    public static long sessionId;
    public static String cidShadow;
    public static String instanceId;
    public static String appDomain;
    public static String appKey;
    public static String deviceToken;
    public static String deviceSalt;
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
    public static int opCount;
    public static long heartbeatTime;
    public static long lastLaunchTime;
    public static long nTime;
    public static long serverTime;
    public static long sessionTime;
    public static long statTime;
    public static long updateTime;

    // the app and the client as the device info upload reports them
    public static String appSecret;
    public static String appVersion;
    public static String channel;
    public static String channelId;
    public static String extra;
    public static String serverHost;
    public static String serverUrl;
    public static String clientTag;
    public static String deviceData;
    public static String token;
    public static String tokenSuffix;
    public static String serviceToken;
    public static String feedbackToken;
    public static String savedRegion;
    public static String currentRegion;
    // the client's running state; online: logged in (the controller lets every packet out)
    public static boolean isOnline;
    public static boolean onlineNotified;
    public static boolean isPushOn;
    public static boolean sdkOff;
    public static boolean autoReconnect;
    public static boolean sessionReady;
    public static boolean checkTimerStarted;
    public static boolean watchTimerStarted;
    public static boolean connectionStarted;
    public static String startFrom;
    public static String serviceNameFile;
    public static int screenState;
    // wifi connected or connecting at the last check (1) or not (0)
    public static int networkState;
    // the device's model, matched against the blocked keywords
    public static String deviceModel;
    // lists the server config hands on: packages checked against the device, per-brand rules, blocked model keywords
    public static String packageList;
    public static String brandRules;
    public static String blockedKeywords;
    public static long sessionRetryTime;
    public static long lastSessionTime;
    public static long lastHeartbeatChange;
    public static long delayEndTime;
    public static long biUploadTime;
    // the app's alias requests: when the last one went, how many today, and which day that is
    public static long lastRequestTime;
    public static int requestCount;
    public static String requestDate;
    // device info uploads: when the count was last reset, how many since
    public static long lastUploadTime;
    public static int uploadCount;
    // message feedbacks sent, each once
    public static int feedbackCount;
    public static final Map<String, Long> feedbackRecords = new ConcurrentHashMap<>();
    // push messages being run, by task and message id, and the notifications they show, by task id
    public static final Map<String, PushTaskBean> taskMap = new ConcurrentHashMap<>();
    public static final Map<String, Integer> notificationIds = new ConcurrentHashMap<>();
    public static String imageDir;
    // the client's file log
    public static String logTag;
    public static String logFileName;
    public static boolean logEnabled;
    public static long logExpireTime;

    // a new numeric client id, and the client id derived from it
    public static void updateClientId(long id) {
        sessionId = id;
        clientId = com.igexin.support.codec.Encoder.encode(String.valueOf(id));
    }

    private PushConfig() {
    }
}
