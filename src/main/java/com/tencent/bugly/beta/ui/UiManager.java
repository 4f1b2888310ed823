package com.tencent.bugly.beta.ui;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.global.GlobalConfig;

/**
 * Shows the upgrade module's screens in {@link BetaActivity}.
 */
public class UiManager {
    private static Fragment pending;

    /** After the delay, opens the fragment in its own activity, in a new task when asked. */
    public static void show(final Fragment fragment, final boolean newTask, final boolean cancelable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = GlobalConfig.instance.context;
                if (fragment == null || context == null) {
                    return;
                }
                pending = fragment;
                Intent intent = new Intent(context, BetaActivity.class).putExtra(BetaActivity.CANCELABLE, cancelable);
                if (newTask) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        }, delay);
    }

    static Fragment takePending() {
        Fragment fragment = pending;
        pending = null;
        return fragment;
    }
}
