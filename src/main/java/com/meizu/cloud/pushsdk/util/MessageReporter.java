package com.meizu.cloud.pushsdk.util;

import android.content.Context;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.data.payload.JsonPayload;
import com.meizu.cloud.pushsdk.encryption.HttpConnector;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;

/**
 * Reports what happened to a push message (arrived, shown, clicked, cancelled...) as one event
 * sent in the background through HttpConnector.
 */
public class MessageReporter {

    private static final String TAG = "MessageReporter";

    public static void reportArrive(Context context, String packageName, String deviceId, String taskId,
                                    String seqId, String pushTimestamp, long delayMillis) {
        send(context, "arrive", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportArrival(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String pushTimestamp) {
        send(context, "arrive", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void report(Context context, String packageName, String deviceId, String taskId,
                              String seqId, String pushTimestamp, long delayMillis) {
        send(context, "show", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId,
                                   String seqId, String pushTimestamp, long delayMillis) {
        send(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportClick(Context context, String packageName, String deviceId, String taskId,
                                   String seqId, String pushTimestamp) {
        send(context, "click", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportThrough(Context context, String packageName, String deviceId, String taskId,
                                     String seqId, String pushTimestamp) {
        send(context, "through", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportNotificationCancel(Context context, String packageName, String deviceId,
                                                String taskId, String seqId, String pushTimestamp) {
        send(context, "cancel", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportAdInstall(Context context, String packageName, String deviceId, String taskId,
                                       String seqId, String pushTimestamp) {
        send(context, "adInstall", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportAdInstalled(Context context, String packageName, String deviceId, String taskId,
                                         String seqId, String pushTimestamp) {
        send(context, "adInstalled", packageName, deviceId, taskId, seqId, pushTimestamp, 0L);
    }

    public static void reportResultMinusTwo(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String pushTimestamp, long delayMillis) {
        send(context, "result-2", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportResultMinusOne(Context context, String packageName, String deviceId, String taskId,
                                            String seqId, String pushTimestamp, long delayMillis) {
        send(context, "result-1", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportResultZero(Context context, String packageName, String deviceId, String taskId,
                                        String seqId, String pushTimestamp, long delayMillis) {
        send(context, "result0", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    public static void reportResultOne(Context context, String packageName, String deviceId, String taskId,
                                       String seqId, String pushTimestamp, long delayMillis) {
        send(context, "result1", packageName, deviceId, taskId, seqId, pushTimestamp, delayMillis);
    }

    /** An event with a numeric code (display window checks: 2200 expired, 2201 showing, 2202 waiting). */
    public static void reportEvent(Context context, String packageName, int code, String taskId, String deviceId) {
        send(context, String.valueOf(code), packageName, deviceId, taskId, null, null, 0L);
    }

    private static void send(final Context context, String event, String packageName, String deviceId,
                             String taskId, String seqId, String pushTimestamp, long delayMillis) {
        final JsonPayload payload = new JsonPayload();
        payload.put("event", event);
        payload.put("package", packageName);
        payload.put("deviceId", deviceId);
        payload.put("taskId", taskId);
        payload.put("seqId", seqId);
        payload.put("pushTimestamp", pushTimestamp);
        payload.put("delay", String.valueOf(delayMillis));
        DebugLogger.i(TAG, "report " + payload);
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpConnector.getInstance(context).request("POST", null, payload.toString());
                } catch (RuntimeException e) {
                    DebugLogger.e(TAG, "report not sent: " + e);
                }
            }
        });
    }
}
