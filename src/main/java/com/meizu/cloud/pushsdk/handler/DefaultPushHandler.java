package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The handler the component manager holds: logs each callback and hands it on to the listener
 * the app's push layer sets, if any.
 */
public class DefaultPushHandler implements PushHandler {

    private static final String TAG = "PushHandler";

    private volatile PushHandler listener;

    public void setListener(PushHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onRegistered(Context context, String pushId) {
        DebugLogger.i(TAG, "onRegistered " + pushId);
        if (listener != null) listener.onRegistered(context, pushId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        DebugLogger.i(TAG, "onRegisterStatus " + status);
        if (listener != null) listener.onRegisterStatus(context, status);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        DebugLogger.i(TAG, "onUnRegisterStatus " + status);
        if (listener != null) listener.onUnRegisterStatus(context, status);
    }

    @Override
    public void onSwitchStatus(Context context, PushSwitchStatus status) {
        DebugLogger.i(TAG, "onSwitchStatus " + status);
        if (listener != null) listener.onSwitchStatus(context, status);
    }

    @Override
    public void onSwitchChanged(Context context, boolean on) {
        DebugLogger.i(TAG, "onSwitchChanged " + on);
        if (listener != null) listener.onSwitchChanged(context, on);
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        DebugLogger.i(TAG, "onSubTagsStatus " + status);
        if (listener != null) listener.onSubTagsStatus(context, status);
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        DebugLogger.i(TAG, "onSubAliasStatus " + status);
        if (listener != null) listener.onSubAliasStatus(context, status);
    }

    @Override
    public void onPushId(Context context, String pushId) {
        DebugLogger.i(TAG, "onPushId " + pushId);
        if (listener != null) listener.onPushId(context, pushId);
    }

    @Override
    public void onThroughMessage(Context context, String message) {
        DebugLogger.i(TAG, "onThroughMessage " + message);
        if (listener != null) listener.onThroughMessage(context, message);
    }

    @Override
    public void onThroughMessageExtra(Context context, String message, String extra) {
        DebugLogger.i(TAG, "onThroughMessageExtra " + extra);
        if (listener != null) listener.onThroughMessageExtra(context, message, extra);
    }

    @Override
    public void onPassThroughMessage(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onPassThroughMessage " + message);
        if (listener != null) listener.onPassThroughMessage(context, message);
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onNotificationArrived " + message);
        if (listener != null) listener.onNotificationArrived(context, message);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onNotificationClicked " + message);
        if (listener != null) listener.onNotificationClicked(context, message);
    }

    @Override
    public void notifyClick(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "notifyClick " + message);
        if (listener != null) listener.notifyClick(context, message);
    }

    @Override
    public void onAdvertisementMessage(Context context, MzPushMessage message) {
        DebugLogger.i(TAG, "onAdvertisementMessage " + message);
        if (listener != null) listener.onAdvertisementMessage(context, message);
    }

    @Override
    public void onIntent(Context context, Intent intent) {
        DebugLogger.i(TAG, "onIntent " + intent);
        if (listener != null) listener.onIntent(context, intent);
    }

    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
        if (listener != null) listener.updateNotificationBuilder(builder);
    }
}
