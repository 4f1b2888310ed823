package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.base.GtcProvider;

/**
 * The push client's facade for the app: initialize starts GTC and the client's service.
 */
public class PushManager {
    private static final String VERSION = "1.0.0";
    private static final PushManager INSTANCE = new PushManager();
    /** Read by GTC's device-info task before it looks up the client's id getters by reflection. */
    public static int a_4;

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
        GtcProvider.setContext(appContext);
        GtcManager.getInstance();
        appContext.startService(new Intent(appContext, PushService.class));
    }
}
