package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.assist.sdk.AssistManager;
import com.igexin.push.core.PushCore;

/**
 * The push client's service: creating it runs the client's init.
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
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
