package com.vivo.push.util;

import android.content.Context;

import com.vivo.push.PushManager2;
import com.vivo.push.command2.ParamsCommand;

import java.util.HashMap;

/** Reports events to the push service as report commands. */
public final class StatsUtil {
    public static final String KEY_MESSAGE_ID = "messageID";
    public static final String KEY_APP_INFO = "appInfo";

    private StatsUtil() {
    }

    public static void reportEvent(long code, HashMap<String, String> params) {
        ParamsCommand command = new ParamsCommand(code);
        command.setParams(params);
        PushManager2.getInstance().sendCommand(command);
    }

    /** Reports an event about one message. */
    public static void reportEvent(Context context, long messageId, long code) {
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY_MESSAGE_ID, String.valueOf(messageId));
        String appInfo = AppInfoUtil.getAppInfo(context, context.getPackageName());
        if (appInfo != null) {
            params.put(KEY_APP_INFO, appInfo);
        }
        reportEvent(code, params);
    }

    public static void reportStatus(Context context, long messageId, long code) {
        reportEvent(context, messageId, code);
    }
}
