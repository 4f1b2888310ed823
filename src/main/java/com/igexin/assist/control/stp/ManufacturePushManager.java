package com.igexin.assist.control.stp;

import android.content.Context;
import android.os.Build;

import com.igexin.assist.control.AbstractPushManager;
import com.igexin.assist.control.AssistBrand;

// The phone maker's push client for this device, as ManufacturePushChecker asks after it
public class ManufacturePushManager {
    private final Context context;

    public ManufacturePushManager(Context context) {
        this.context = context;
    }

    // whether the device's maker has a push client the assist layer can drive
    public boolean isSupport() {
        AbstractPushManager manager = AssistBrand.forBrand(Build.BRAND);
        if (manager == null) {
            manager = AssistBrand.forBrand(Build.MANUFACTURER);
        }
        return context != null && manager != null && manager.isSupport();
    }
}
