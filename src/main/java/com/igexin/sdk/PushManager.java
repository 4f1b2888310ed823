package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

/**
 * The push client's facade for the app: initialize starts the client's service.
 */
public class PushManager {
    private static final String VERSION = "1.0.0";
    private static final PushManager INSTANCE = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    public void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appContext.startService(new Intent(appContext, PushService.class));
    }
}
