package com.igexin.assist.control;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * Xiaomi's push client: registering starts it; its outward API has no turn-off or silent time.
 */
public final class XiaomiPushManager extends AbstractPushManager {

    @Override
    public void register(Context context) {
        MiPushClient.init(context);
    }

    @Override
    public String getBrandCode() {
        return AssistBrand.XIAOMI;
    }
}
