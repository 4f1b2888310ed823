package com.igexin.assist.control;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.igexin.push.core.PushManager2;

/**
 * OPPO's (heytap) push and data-message callbacks: command results and pass-through messages are handed
 * on to the app through the push core's PushManager2.deliverMessage (the event's name under the action id).
 */
public final class OppoPushCallback implements ICallBackResultService, IDataMessageCallBackService {

    @Override
    public void onRegister(int code, String registerId) {
        PushManager2.getInstance().deliverVendorResult("register", code, registerId);
    }

    @Override
    public void onUnRegister(int code) {
        PushManager2.getInstance().deliverVendorResult("unregister", code, null);
    }

    @Override
    public void onSetPushTime(int code, String pushTime) {
        PushManager2.getInstance().deliverVendorResult("pushTime", code, pushTime);
    }

    @Override
    public void onError(int code, String message) {
        PushManager2.getInstance().deliverVendorResult("error", code, message);
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        PushManager2.getInstance().deliverVendorResult("notificationStatus", code, String.valueOf(status));
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        PushManager2.getInstance().deliverVendorResult("pushStatus", code, String.valueOf(status));
    }

    @Override
    public void processMessage(Context context, DataMessage message) {
        PushManager2.getInstance().sendEvent(message.getTaskID(), null, "message", null);
    }
}
