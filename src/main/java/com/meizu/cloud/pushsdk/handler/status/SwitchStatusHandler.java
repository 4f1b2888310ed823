/*
 * Turns push switch result intents into a PushSwitchStatus and forwards it to the PushHandler.
 * When the parsed status carries a fixed code, parseSwitchStatus also logs it. It then stores the
 * notification-message and through-message switch values under the intent's target package. The
 * stored state is therefore updated before handleNotification delivers the status.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.io.Serializable;

public class SwitchStatusHandler extends BaseMessageHandler {
    public SwitchStatusHandler(Context context, PushHandler callback) {
        super(context, callback);
    }

    @Override
    public int getHandlerType() {
        // Handler type is 256 (2^8), the lowest of the handler types in this package.
        return 256;
    }

    public void sendSwitchStatus(PushSwitchStatus pushSwitchStatus, NotificationCallback notificationCallback) {
        if (getCallback() != null && pushSwitchStatus != null) {
            getCallback().onSwitchStatus(getContext(), pushSwitchStatus);
        }
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback notificationCallback) {
        sendSwitchStatus((PushSwitchStatus) obj, notificationCallback);
    }

    @Override
    public boolean matches(Intent intent) {
        DebugLogger.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        String action = intent.getAction();
        if (H9e64959a._se_v1("").intern().equals(action)) {
            String payload = getPayload(intent);
            if (H9e64959a._se_v1("").intern().equals(payload)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object parseMessage(Intent intent) {
        return parseSwitchStatus(intent);
    }

    public PushSwitchStatus parseSwitchStatus(Intent intent) {
        String stringExtra = intent.getStringExtra(H9e64959a._se_v1("").intern());
        PushSwitchStatus pushSwitchStatus = null;
        if (!TextUtils.isEmpty(stringExtra)) {
            pushSwitchStatus = StatusParser.parsePushSwitchStatus(stringExtra);
        } else {
            //解析可序列化消息
            pushSwitchStatus = getSerializableStatus(intent, H9e64959a._se_v1("").intern(), PushSwitchStatus.class);
        }
        String code = pushSwitchStatus.getCode();
        // Switch values are saved only for this code. They are keyed by the target package taken
        // from the intent, not by this app's package name, so the status updates the settings of
        // the package it names.
        if (H9e64959a._se_v1("").intern().equals(code)) {
            String targetPackage = getTargetPackage(intent);
            // The log message joins two fixed strings with the target package and the status's
            // toString form.
            String sb2 = H9e64959a._se_v1("").intern() +
                    targetPackage +
                    H9e64959a._se_v1("").intern() +
                    pushSwitchStatus;
            DebugLogger.e(H9e64959a._se_v1("").intern(), sb2);
            // Both switches are written from the same status, one after the other.
            PackageUsageUtil.setNotificationMessageSwitch(getContext(), targetPackage, pushSwitchStatus.isSwitchNotificationMessage());
            PackageUsageUtil.setThroughMessageSwitch(getContext(), targetPackage, pushSwitchStatus.isSwitchThroughMessage());
        }
        return pushSwitchStatus;
    }

    private static <T extends Serializable> T getSerializableStatus(Intent intent, String key, Class<T> type) {
        // From API 33 the typed overload is used. Older releases fall back to an isInstance check
        // that returns null for an absent or differently typed extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, type);
        }
        Serializable value = intent.getSerializableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
