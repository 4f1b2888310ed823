/*
 * Turns push-switch status intents into a Boolean and passes it to the handler callback's
 * onSwitchChanged. matches accepts one action outright, or a second action whose string extra is
 * empty. parseSwitch reads a boolean flag and two strings to decide the result. When the result is
 * true, it also writes an empty push id for this app's own package.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

public class PushSwitchHandler extends BaseMessageHandler {
    public PushSwitchHandler(Context paramContext,
        PushHandler paramPushHandler) {
        super(paramContext, paramPushHandler);
    }

    @Override
    public int getHandlerType() {
        return 32;
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback paramNotificationCallback) {
        // obj is the Boolean from parseSwitch. A null would throw at booleanValue in handleSwitch.
        handleSwitch((Boolean) obj, paramNotificationCallback);
    }

    public void handleSwitch(Boolean paramBoolean,
        NotificationCallback paramNotificationCallback) {
        // The NotificationCallback argument is ignored; only the handler's own callback is told of
        // the change.
        if (getCallback() != null)
            getCallback().onSwitchChanged(getContext(), paramBoolean.booleanValue());
    }

    @Override
    public boolean matches(Intent paramIntent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern());
        // && binds tighter than ||. The first action therefore matches unconditionally, and the
        // second only when the extra is null or empty.
        if (StringDecryptor._se_v1("").intern().equals(paramIntent.getAction())
            || StringDecryptor._se_v1("").intern().equals(paramIntent.getAction()) && TextUtils
            .isEmpty(paramIntent.getStringExtra(StringDecryptor._se_v1("").intern())))
            return true;
        return false;
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseSwitch(paramIntent);
    }

    public Boolean parseSwitch(Intent paramIntent) {
        // The flag defaults to false when the extra is absent.
        boolean bool = paramIntent.getBooleanExtra(StringDecryptor._se_v1("").intern(),
            false);
        String str1 = paramIntent.getStringExtra(StringDecryptor._se_v1("").intern());
        String str2 = paramIntent.getStringExtra(StringDecryptor._se_v1("").intern());
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + bool
                + StringDecryptor._se_v1("").intern() + str1
                + StringDecryptor._se_v1("").intern() + str2);
        // false is returned only for a non-empty str1 with the flag false and str2 empty. For
        // example, str1 "a", flag false, str2 null gives false, while the same input with the flag
        // true gives true.
        if (!TextUtils.isEmpty(str1) && !bool && TextUtils.isEmpty(str2))
            return Boolean.valueOf(false);
        // The push id is overwritten before true is returned. The stored id is keyed by this app's
        // package name, not the intent's target package.
        PackageUsageUtil.putPushId(getContext(), "", getContext().getPackageName());
        return Boolean.valueOf(true);
    }
}
