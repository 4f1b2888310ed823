package com.igexin.assist.control;

import android.content.Context;

import com.vivo.push.PushManager2;

/**
 * vivo's push client: registering initialises it; its outward API has no turn-off or silent time.
 */
public final class VivoPushManager extends AbstractPushManager {

    @Override
    public void register(Context context) {
        PushManager2.getInstance().init(context);
    }

    @Override
    public String getBrandCode() {
        return AssistBrand.VIVO;
    }
}
