package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push receiver: the push service's broadcasts (and the register task's status) go to
 * the component manager.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PushComponentManager.getInstance(context).dispatch(intent);
    }
}
