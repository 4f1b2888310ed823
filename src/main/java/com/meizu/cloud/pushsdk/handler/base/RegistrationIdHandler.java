/*
 * Turns registration intents into a push id string. parseString stores the id under this app's
 * package with expire time 0. handleString then hands the id to the handler callback's
 * onRegistered. matches accepts one action outright, or a second action only when a fixed string
 * extra is non-empty.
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

public class RegistrationIdHandler extends BaseMessageHandler {
    public RegistrationIdHandler(Context paramContext,
        PushHandler paramPushHandler) {
        super(paramContext, paramPushHandler);
    }

    @Override
    public int getHandlerType() {
        return 16;
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback paramNotificationCallback) {
        handleString((String) obj, paramNotificationCallback);
    }

    public void handleString(String paramString,
        NotificationCallback paramNotificationCallback) {
        // With no callback the id is still stored by parseString; it just isn't delivered.
        if (getCallback() != null)
            getCallback().onRegistered(getContext(), paramString);
    }

    @Override
    public boolean matches(Intent paramIntent) {
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern());
        // As with &&-before-|| precedence, the first action always matches, and the second needs a
        // non-empty extra.
        if (StringDecryptor._se_v1("").intern().equals(paramIntent.getAction())
            || StringDecryptor._se_v1("").intern().equals(paramIntent.getAction()) && !TextUtils
            .isEmpty(paramIntent.getStringExtra(StringDecryptor._se_v1("").intern())))
            return true;
        return false;
    }

    @Override
    public Object parseMessage(Intent paramIntent) {
        return parseString(paramIntent);
    }

    public String parseString(Intent paramIntent) {
        // If the extra is absent, str is null and is stored and returned as null.
        String str = paramIntent.getStringExtra(StringDecryptor._se_v1("").intern());
        PackageUsageUtil.putPushId(getContext(), str, getContext().getPackageName());
        // The expire time is reset to 0 together with the new id, so stale expiry data is not kept
        // for the fresh id.
        PackageUsageUtil.putPushIdExpireTime(getContext(), 0, getContext().getPackageName());
        return str;
    }
}
