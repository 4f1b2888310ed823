/*
 * Handles registration result intents by turning them into a RegisterStatus, recording the push ID
 * and its expiry for this app, reporting the status to the PushHandler and then fetching a service
 * token if one is marked as needed. parseMessage builds the status from a string extra, or from a
 * serialized extra when that string is empty. handleNotification forwards the status, and
 * onAfterHandle schedules the token fetch on the shared CachedExecutor. Token state is kept
 * through PackageUsageUtil, keyed by the push service package name.
 */
package com.meizu.cloud.pushsdk.handler.status;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.CachedExecutor;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.BaseMessageHandler;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.StatusParser;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.io.Serializable;

public class RegisterHandler extends BaseMessageHandler {
    public RegisterHandler(Context context, PushHandler pushHandler) {
        super(context, pushHandler);
    }

    /**
     * Fetches a token only when the needs-token flag is set for the push service package. The flag
     * is cleared before anything else, so a later call does nothing even if this fetch comes back
     * empty. An existing non-empty cached token ends the work without a request, and an empty
     * result from requestToken is not stored.
     */
    private void fetchTokenWithRetry() {
        String packageName = MzSystemUtils.getMzPushServicePackageName(getContext());
        if (PackageUsageUtil.needsServiceToken(getContext(), packageName)) {
            PackageUsageUtil.setNeedsServiceToken(getContext(), packageName, false);
            String cachedToken = PackageUsageUtil.getServiceToken(getContext(), packageName);
            if (!TextUtils.isEmpty(cachedToken)) {
                return;
            }
            String tokenWithRetry = requestToken();
            if (!TextUtils.isEmpty(tokenWithRetry)) {
                PackageUsageUtil.setServiceToken(getContext(), packageName, tokenWithRetry);
            }
        }
    }

    @Override
    public int getHandlerType() {
        return 512;
    }

    public void handleRegisterAsync(RegisterStatus registerStatus) {
        // Runs the token fetch on the CachedExecutor, so the fetch does not run on the caller's
        // thread.
        CachedExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                RegisterHandler.this.fetchTokenWithRetry();
            }
        });

    }

    public void sendRegisterStatus(RegisterStatus registerStatus, NotificationCallback notificationCallback) {
        if (getCallback() != null && registerStatus != null) {
            getCallback().onRegisterStatus(getContext(), registerStatus);
        }
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback notificationCallback) {
        sendRegisterStatus((RegisterStatus) obj, notificationCallback);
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
        return parseRegisterStatus(intent);
    }

    @Override
    public void onAfterHandle(Object obj) {
        handleRegisterAsync((RegisterStatus) obj);
    }

    public RegisterStatus parseRegisterStatus(Intent intent) {
        RegisterStatus registerStatus;
        String stringExtra = intent.getStringExtra(H9e64959a._se_v1("").intern());
        // A non-empty string extra takes precedence, and the serialized extra is read only when
        // the string is missing or empty.
        if (!TextUtils.isEmpty(stringExtra)) {
            registerStatus = StatusParser.parseRegisterStatus(stringExtra);
        } else {
            //解析可序列化消息
            registerStatus = getSerializableStatus(intent, H9e64959a._se_v1("").intern(), RegisterStatus.class);
        }
        if (!TextUtils.isEmpty(registerStatus.getPushId())) {
            PackageUsageUtil.putPushId(getContext(), registerStatus.getPushId(), getContext().getPackageName());
            // Expiry is stored as an absolute time in seconds. For example, currentTimeMillis
            // 5,000,000 gives 5,000, and an expireTime of 600 gives 5,600; the long sum is
            // narrowed to int.
            PackageUsageUtil.putPushIdExpireTime(getContext(), (int) ((System.currentTimeMillis() / 1000) + registerStatus.getExpireTime()), getContext().getPackageName());
        }
        return registerStatus;
    }

    private static <T extends Serializable> T getSerializableStatus(Intent intent, String key, Class<T> type) {
        // From API 33 (TIRAMISU) the typed overload is used. Earlier versions read the raw
        // Serializable and return null instead of throwing ClassCastException when the value is
        // absent or of another class.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, type);
        }
        Serializable value = intent.getSerializableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
