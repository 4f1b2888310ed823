package com.igexin.assist.control;

import android.content.Context;

import com.heytap.mcssdk.PushService;

/**
 * OPPO's (heytap) push client: its push app's replies reach com.heytap.mcssdk.PushService through the
 * manifest's PushMessageService; registering sets its result and data-message callbacks, which hand them
 * on to the app. The client has no register request, turn-off or silent time to send.
 */
public final class OppoPushManager extends AbstractPushManager {

    @Override
    public void register(Context context) {
        OppoPushCallback callback = new OppoPushCallback();
        PushService.getInstance().setPushCallback(callback);
        PushService.getInstance().setDataMessageCallBack(callback);
    }

    @Override
    public String getBrandCode() {
        return AssistBrand.OPPO;
    }
}
