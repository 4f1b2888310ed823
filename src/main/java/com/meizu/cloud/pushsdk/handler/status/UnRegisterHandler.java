/*
 * Handles unregister-status intents, accepting one only when its action and payload both equal
 * fixed constants. parseStatus builds an UnRegisterStatus from a string extra through
 * StatusParser, or reads a serialized UnRegisterStatus from another extra when the string is
 * missing or empty. When the status reports success, the stored push id for this app's own package
 * is set to an empty value. handleNotification then hands the status to the handler's callback via
 * onUnRegisterStatus.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

public class UnRegisterHandler extends BaseMessageHandler<UnRegisterStatus>{

    public UnRegisterHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
    }

    @Override
    public int getHandlerType() {
        return 1024;
    }

    @Override
    public void handleNotification(UnRegisterStatus message, NotificationCallback notificationCallback) {
        // The notificationCallback argument is not used; the status goes to the handler's own
        // callback, and only when both it and the status are non-null.
        if(getCallback() != null && message != null) {
            getCallback().onUnRegisterStatus(getContext(), message);
        }
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        String action = intent.getAction();
        // Any other action, or a payload that differs, makes the handler decline the intent.
        if (H9e64959a._se_v1("").intern().equals(action)) {
            String status = getPayload(intent);
            if (H9e64959a._se_v1("").intern().equals(status)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public UnRegisterStatus parseMessage(Intent intent) {
        return parseStatus(intent);
    }

    public UnRegisterStatus parseStatus(Intent intent) {
        String message = intent.getStringExtra(H9e64959a._se_v1("").intern());
        UnRegisterStatus ret;
        // The string form wins; the serializable extra is only read when the string is null or
        // empty.
        if(!TextUtils.isEmpty(message)) {
            ret = StatusParser.parseUnRegisterStatus(message);
        } else {
            ret = (UnRegisterStatus) intent.getSerializableExtra(H9e64959a._se_v1("").intern());
        }
        // Only a successful unregister changes the stored push id; a failed one leaves it as it
        // was.
        if(ret.isUnRegisterSuccess()) {
            PackageUsageUtil.putPushId(getContext(), "", getContext().getPackageName());
        }
        return ret;
    }
}
