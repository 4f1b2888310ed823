package com.meizu.cloud.pushsdk.handler;

import android.content.Context;
import android.content.Intent;

import com.igexin.push.core.PushManager2;
import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * The handler the component manager holds: logs each callback and hands results, messages, arrivals
 * and clicks on to the app through the push core's PushManager2.deliverMessage (the event's name
 * under the action id), as the other phone makers' clients do.
 */
public class DefaultPushHandler implements PushHandler {

    private static final String TAG = "PushHandler";

    private static void result(String name, int code, String value) {
        DebugLogger.i(TAG, name + " " + code + " " + value);
        PushManager2.getInstance().deliverVendorResult(name, code, value);
    }

    // a status's code is a number in text; one that isn't gives -1
    private static int code(BasicPushStatus status) {
        try {
            return Integer.parseInt(status.getCode());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static void event(String name, MzPushMessage message, String payload) {
        DebugLogger.i(TAG, name + " " + message);
        PushManager2.getInstance().sendEvent(message.getTaskId(), null, name, payload);
    }

    @Override
    public void onRegistered(Context context, String pushId) {
        result("register", 0, pushId);
    }

    @Override
    public void onRegisterStatus(Context context, RegisterStatus status) {
        result("registerStatus", code(status), status.getPushId());
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus status) {
        result("unregister", code(status), null);
    }

    @Override
    public void onSwitchStatus(Context context, PushSwitchStatus status) {
        result("switchStatus", code(status), status.isSwitchNotificationMessage() + "," + status.isSwitchThroughMessage());
    }

    @Override
    public void onSwitchChanged(Context context, boolean on) {
        result("switch", 0, String.valueOf(on));
    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus status) {
        result("tags", code(status), status.getTags());
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus status) {
        result("alias", code(status), status.getAlias());
    }

    @Override
    public void onPushId(Context context, String pushId) {
        result("pushId", 0, pushId);
    }

    @Override
    public void onThroughMessage(Context context, String message) {
        DebugLogger.i(TAG, "onThroughMessage " + message);
        PushManager2.getInstance().sendEvent(null, null, "transmission", message);
    }

    /** The same message onThroughMessage handed on, with its ids: only logged. */
    @Override
    public void onThroughMessageExtra(Context context, String message, String extra) {
        DebugLogger.i(TAG, "onThroughMessageExtra " + extra);
    }

    @Override
    public void onPassThroughMessage(Context context, MzPushMessage message) {
        event("transmission", message, message.getContent());
    }

    @Override
    public void onNotificationArrived(Context context, MzPushMessage message) {
        event("arrived", message, null);
    }

    @Override
    public void onNotificationClicked(Context context, MzPushMessage message) {
        event("clicked", message, message.getSelfDefineContentString());
    }

    @Override
    public void notifyClick(Context context, MzPushMessage message) {
        event("clicked", message, message.getSelfDefineContentString());
    }

    @Override
    public void onAdvertisementMessage(Context context, MzPushMessage message) {
        event("advertisement", message, message.getContent());
    }

    @Override
    public void onIntent(Context context, Intent intent) {
        result("intent", 0, intent.toUri(0));
    }

    /** The app keeps the client's notification look. */
    @Override
    public void updateNotificationBuilder(PushNotificationBuilder builder) {
    }
}
