package com.igexin.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// The push client's receiver in the manifest: a broadcast to it starts the client's service
public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.startService(new Intent(context, PushService.class));
        } catch (IllegalStateException e) {
            // the platform refuses a start from the background: the client starts with the app instead
        }
    }
}
