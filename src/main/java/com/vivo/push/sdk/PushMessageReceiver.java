package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.igexin.push.core.PushManager2;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's push receiver: takes commands the push service broadcasts (run like the command
 * service's), and as the push client's callback hands messages, clicks and tag/alias results on
 * to the app through the push core's PushManager2.deliverMessage (the event's name under the action id).
 */
public class PushMessageReceiver extends BroadcastReceiver implements PushMessageCallback {
    @Override
    public void onReceive(Context context, Intent intent) {
        CommandService.dispatch(context, intent, this);
    }

    /** The client shows notifications itself: the app doesn't take them over. */
    @Override
    public boolean onNotificationMessageArrived(Context context, UPSNotificationMessage message) {
        PushManager2.getInstance().sendEvent(String.valueOf(message.getMsgId()), null, "arrived", null);
        return false;
    }

    /** The app lets notification pictures load. */
    @Override
    public boolean isAllowNet(Context context) {
        return true;
    }

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        PushManager2.getInstance().sendEvent(String.valueOf(message.getMsgId()), null, "clicked", message.getSkipContent());
    }

    @Override
    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
        PushManager2.getInstance().sendEvent(String.valueOf(message.getMsgId()), null, "transmission", message.getMessage());
    }

    private static void result(String name, int code, List<String> names, List<String> tags, String requestId) {
        Bundle bundle = PushManager2.newVendorResult(name, code);
        bundle.putStringArrayList(PushManager2.KEY_ALIAS, names == null ? null : new ArrayList<>(names));
        bundle.putStringArrayList(PushManager2.KEY_TAGS, tags == null ? null : new ArrayList<>(tags));
        bundle.putString(PushManager2.KEY_SN, requestId);
        PushManager2.getInstance().deliverMessage(bundle);
    }

    @Override
    public void onListResult(Context context, int code, List<String> names, List<String> tags, String requestId) {
        result("list", code, names, tags, requestId);
    }

    @Override
    public void onSingleResult(Context context, int code, List<String> names, List<String> tags, String requestId) {
        result("single", code, names, tags, requestId);
    }
}
