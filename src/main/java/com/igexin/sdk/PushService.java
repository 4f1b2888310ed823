package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.assist.sdk.AssistManager;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.handler.PushDispatcher;

/**
 * The push client's service: creating it runs the client's init; each start hands its intent and extras to the
 * dispatcher, which then arms its timers and tries the connect.
 */
public class PushService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
        PushCore.Holder.getInstance().init(this);
        AssistManager.getInstance().init(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushDispatcher.handleStartIntent(intent);
        if (intent != null && intent.getExtras() != null) {
            PushDispatcher.handleBundle(intent.getExtras());
        }
        PushDispatcher.initConnections();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
