package com.igexin.assist.sdk;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.AssistBrand;

/**
 * Picks the phone maker's push client by the device's brand and registers it.
 */
public final class AssistManager {
    private static final AssistManager INSTANCE = new AssistManager();

    public AbstractPushManager pushManager;

    private AssistManager() {
    }

    public static AssistManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AbstractPushManager manager = AssistBrand.forBrand(Build.BRAND);
        if (manager == null) {
            manager = AssistBrand.forBrand(Build.MANUFACTURER);
        }
        pushManager = manager;
        if (manager != null && manager.isSupport()) {
            manager.register(context);
        }
    }
}
