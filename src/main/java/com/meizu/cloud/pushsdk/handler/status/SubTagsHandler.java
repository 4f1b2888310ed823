/*
 * Turns tag subscription result intents into a SubTagsStatus and forwards it to the PushHandler.
 * Unlike the alias and switch handlers, parsing here stores nothing. The status comes from a
 * string extra via StatusParser or, when that extra is empty, from a serialized extra, and it is
 * returned as is for handleNotification to deliver.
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
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;

import java.io.Serializable;

public class SubTagsHandler extends BaseMessageHandler {
    public SubTagsHandler(Context context, PushHandler callback) {
        super(context, callback);
    }

    @Override
    public int getHandlerType() {
        // Handler type is 2048 (2^11).
        return 2048;
    }

    public void sendSubTagsStatus(SubTagsStatus subTagsStatus, NotificationCallback notificationCallback) {
        // A null status, as from a missing or mismatched serialized extra, is dropped instead of
        // reaching the callback.
        if (getCallback() != null && subTagsStatus != null) {
            getCallback().onSubTagsStatus(getContext(), subTagsStatus);
        }
    }

    @Override
    public void handleNotification(Object obj, NotificationCallback notificationCallback) {
        sendSubTagsStatus((SubTagsStatus) obj, notificationCallback);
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
        return parseSubTagsStatus(intent);
    }

    public SubTagsStatus parseSubTagsStatus(Intent intent) {
        String stringExtra = intent.getStringExtra(H9e64959a._se_v1("").intern());
        // The string form takes precedence; the serialized extra is read only when the string is
        // null or empty.
        if (!TextUtils.isEmpty(stringExtra)) {
            return StatusParser.parseSubTagsStatus(stringExtra);
        } else {
            //解析可序列化消息
            return getSerializableStatus(intent, H9e64959a._se_v1("").intern(), SubTagsStatus.class);
        }
    }

    private static <T extends Serializable> T getSerializableStatus(Intent intent, String key, Class<T> type) {
        // API 33 and later use the typed getSerializableExtra overload. Older versions fetch the
        // untyped value and return it only if it is an instance of the requested class, otherwise
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(key, type);
        }
        Serializable value = intent.getSerializableExtra(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
