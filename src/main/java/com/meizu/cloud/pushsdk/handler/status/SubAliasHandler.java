/*
 * Turns alias subscription result intents into a SubAliasStatus and forwards it to the
 * PushHandler. matches requires both a fixed action and a fixed payload. parseSubAliasStatus reads
 * a string extra, or a serialized extra when that string is empty. When the status code equals a
 * fixed value, it saves the returned alias for this app's package before returning.
 * handleNotification then casts the parsed object back and passes it on through
 * sendSubAliasStatus.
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
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.io.Serializable;

public class SubAliasHandler extends BaseMessageHandler {
    public SubAliasHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
    }

    private void saveAlias(String str) {
        // The alias is keyed by this app's own package name, so it is stored for the current app
        // only.
        PackageUsageUtil.setAlias(getContext(), getContext().getPackageName(), str);
    }

    @Override
    public int getHandlerType() {
        // Handler type is 4096 (2^12), distinct from the other handlers in this package.
        return 4096;
    }

    public void sendSubAliasStatus(SubAliasStatus subAliasStatus, NotificationCallback notificationCallback) {
        if (getCallback() != null && subAliasStatus != null) {
            getCallback().onSubAliasStatus(getContext(), subAliasStatus);
        }
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback notificationCallback) {
        sendSubAliasStatus((SubAliasStatus) obj, notificationCallback);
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
        return parseSubAliasStatus(intent);
    }

    public SubAliasStatus parseSubAliasStatus(Intent intent) {
        SubAliasStatus subAliasStatus;
        String stringExtra = intent.getStringExtra(H9e64959a._se_v1("").intern());
        if (!TextUtils.isEmpty(stringExtra)) {
            subAliasStatus = StatusParser.parseSubAliasStatus(stringExtra);
        } else {
            //解析可序列化消息
            subAliasStatus = getSerializableStatus(intent, H9e64959a._se_v1("").intern(), SubAliasStatus.class);
        }
        String code = subAliasStatus.getCode();
        // Only a status whose code equals this fixed string saves its alias. Any other code
        // returns the status without touching stored state.
        if (H9e64959a._se_v1("").intern().equals(code)) {
            saveAlias(subAliasStatus.getAlias());
        }
        return subAliasStatus;
    }

    private static <T extends Serializable> T getSerializableStatus(Intent intent, String key, Class<T> type) {
        // On API 33 and above the typed overload is used. Below that, the raw value is checked
        // with isInstance, so a missing or mismatched extra yields null rather than a
        // ClassCastException.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, type);
        }
        Serializable value = intent.getSerializableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
