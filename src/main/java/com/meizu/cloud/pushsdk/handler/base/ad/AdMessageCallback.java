package com.meizu.cloud.pushsdk.handler.base.ad;

/** Told the notification id of each advertisement message shown. */
public interface AdMessageCallback {
    void onAdMessage(int notifyId);
}
