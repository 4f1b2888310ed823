package com.vivo.push.sdk;

import android.content.Context;

import com.vivo.push.PushManager2;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.util.LogUtil;

/** The app's push client as the push service switches it. */
public final class PushClient2 {
    private static final PushClient2 INSTANCE = new PushClient2();

    private PushClient2() {
    }

    public static PushClient2 getInstance() {
        return INSTANCE;
    }

    /** The app's push receiver was turned off: it gets no messages, so push is off. */
    public void onReceiverDisabled() {
        Context context = PushManager2.getInstance().getContext();
        LogUtil.d("PushClient2", "receiver disabled");
        if (context != null) {
            ClientConfigManagerImpl.getInstance(context).setEnablePush(false);
        }
    }
}
