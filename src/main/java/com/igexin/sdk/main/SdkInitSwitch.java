package com.igexin.sdk.main;

import android.content.Context;

// Whether the app has switched the push client's init on
public final class SdkInitSwitch {
    private final Context context;

    public SdkInitSwitch(Context context) {
        this.context = context;
    }

    public boolean isSwitchOn() {
        return context.getSharedPreferences("push_init_switch", Context.MODE_PRIVATE).getBoolean("on", false);
    }
}
