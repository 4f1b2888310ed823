package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's push receiver: takes commands the push service broadcasts (run like the command
 * service's), and as the push client's callback passes messages, clicks and tag/alias results on
 * to the app's push core as broadcasts within the app.
 */
public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    public static final String ACTION_EVENT = "app.security.push.EVENT";
    public static final String EXTRA_EVENT = "event";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_NAMES = "names";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_REQUEST_ID = "requestId";

    @Override
    public void onReceive(Context context, Intent intent) {
        CommandService.dispatch(context, intent, this);
    }

    private static Intent event(Context context, String name) {
        return new Intent(ACTION_EVENT).setPackage(context.getPackageName()).putExtra(EXTRA_EVENT, name);
    }

    /** The client shows notifications itself: the app doesn't take them over. */
    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        context.sendBroadcast(event(context, "arrived").putExtra(EXTRA_MESSAGE_ID, message.getMsgId()));
        return false;
    }

    /** The app lets notification pictures load. */
    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        context.sendBroadcast(event(context, "clicked").putExtra(EXTRA_MESSAGE_ID, message.getMsgId())
                .putExtra(EXTRA_CONTENT, message.getSkipContent()));
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        context.sendBroadcast(event(context, "transmission").putExtra(EXTRA_MESSAGE_ID, message.getMsgId())
                .putExtra(EXTRA_CONTENT, message.getMessage()));
    }

    private static void result(Context context, String name, int code, List<String> names, List<String> tags, String requestId) {
        context.sendBroadcast(event(context, name).putExtra(EXTRA_CODE, code)
                .putStringArrayListExtra(EXTRA_NAMES, names == null ? null : new ArrayList<>(names))
                .putStringArrayListExtra(EXTRA_TAGS, tags == null ? null : new ArrayList<>(tags))
                .putExtra(EXTRA_REQUEST_ID, requestId));
    }

    @Override
    public void onListResult(Context context, int code, List<String> names, List<String> tags, String requestId) {
        result(context, "list", code, names, tags, requestId);
    }

    @Override
    public void onSingleResult(Context context, int code, List<String> names, List<String> tags, String requestId) {
        result(context, "single", code, names, tags, requestId);
    }
}
