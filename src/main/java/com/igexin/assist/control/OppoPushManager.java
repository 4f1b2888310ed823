package com.igexin.assist.control;

import android.content.Context;

/**
 * OPPO's (heytap) push client: its push app's replies reach com.heytap.mcssdk.PushService through the
 * manifest's PushMessageService; the client has no register request, turn-off or silent time to send.
 */
public final class OppoPushManager extends AbstractPushManager {

    @Override
    public void register(Context context) {
    }

    @Override
    public String getBrandCode() {
        return AssistBrand.OPPO;
    }
}
