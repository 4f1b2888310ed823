package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * What the incoming push handlers hand to the app.
 */
public interface PushHandler {

    void onRegistered(Context context, String pushId);

    void onRegisterStatus(Context context, RegisterStatus status);

    void onUnRegisterStatus(Context context, UnRegisterStatus status);

    void onSwitchStatus(Context context, PushSwitchStatus status);

    void onSwitchChanged(Context context, boolean on);

    void onSubTagsStatus(Context context, SubTagsStatus status);

    void onSubAliasStatus(Context context, SubAliasStatus status);

    void onPushId(Context context, String pushId);

    void onThroughMessage(Context context, String message);

    void onThroughMessageExtra(Context context, String message, String extra);

    void onPassThroughMessage(Context context, MzPushMessage message);

    void onNotificationArrived(Context context, MzPushMessage message);

    void onNotificationClicked(Context context, MzPushMessage message);

    void notifyClick(Context context, MzPushMessage message);

    void onAdvertisementMessage(Context context, MzPushMessage message);

    void onIntent(Context context, Intent intent);

    void updateNotificationBuilder(PushNotificationBuilder builder);
}
