package com.meizu.cloud.pushsdk.platform;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

/**
 * Hands a task's status to the app's push receiver as a broadcast.
 */
public class PlatformMessageSender {

    public static final String ACTION_STATUS = "com.meizu.cloud.pushsdk.STATUS";
    public static final String EXTRA_STATUS = "status";

    public static void sendRegisterStatus(Context context, String packageName, RegisterStatus status) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_STATUS, status);
        MzSystemUtils.sendMessageFromBroadcast(context, intent, ACTION_STATUS, packageName);
    }
}
