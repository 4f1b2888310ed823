package com.igexin.push.core;

import com.igexin.log.LogHelper;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.connection.packet.CommandPacket;
import com.igexin.push.core.message.action.DelayTimeAction;
import com.igexin.push.core.message.action.DisableServiceAction;
import com.igexin.push.core.message.action.DoActionHandler;
import com.igexin.push.core.message.action.NotificationAction;
import com.igexin.push.core.message.action.PackageCheckAction;
import com.igexin.push.core.message.action.RemoveExtAction;
import com.igexin.push.core.message.action.RemoveTaskCacheAction;
import com.igexin.push.core.message.action.StartActivityAction;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.model.CacheEntry;

import org.json.JSONObject;

// What the app asks of the push client through the dispatcher: the action types push messages may use,
// alias requests and the silent time
public final class PushActions {
    // the action types a message's chain names (the project's own words, plain)
    public static final String TYPE_NOTIFICATION = "notification";
    public static final String TYPE_START_ACTIVITY = "startactivity";
    public static final String TYPE_DELAY = "delay";
    public static final String TYPE_DISABLE_SERVICE = "disableservice";
    public static final String TYPE_PACKAGE_CHECK = "checkpackage";
    public static final String TYPE_REMOVE_EXT = "removeext";
    public static final String TYPE_REMOVE_TASK_CACHE = "removetaskcache";
    public static final String TYPE_DO_ACTION = "goto";
    public static final String KEY_ACTION = "action";
    public static final String KEY_CID = "cid";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_SN = "sn";
    public static final String KEY_IS_SELF = "is_self";
    public static final String ACTION_BIND = "bind_alias";
    public static final String ACTION_UNBIND = "unbind_alias";

    private static volatile boolean initialized;

    private PushActions() {
    }

    // registers the action types once
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        CommandManager manager = CommandManager.getInstance();
        manager.register(TYPE_NOTIFICATION, new NotificationAction());
        manager.register(TYPE_START_ACTIVITY, new StartActivityAction());
        manager.register(TYPE_DELAY, new DelayTimeAction());
        manager.register(TYPE_DISABLE_SERVICE, new DisableServiceAction());
        manager.register(TYPE_PACKAGE_CHECK, new PackageCheckAction());
        manager.register(TYPE_REMOVE_EXT, new RemoveExtAction());
        manager.register(TYPE_REMOVE_TASK_CACHE, new RemoveTaskCacheAction());
        manager.register(TYPE_DO_ACTION, new DoActionHandler());
        initialized = true;
    }

    // sends a bind (or unbind) alias request; the server's answer comes back to the alias handlers
    public static void submitRequest(String alias, String sn, boolean unbind, boolean isSelf) {
        try {
            long now = System.currentTimeMillis();
            JSONObject request = new JSONObject();
            request.put(KEY_ACTION, unbind ? ACTION_UNBIND : ACTION_BIND);
            request.put(KEY_CID, PushConfig.clientId);
            request.put(KEY_ALIAS, alias);
            request.put(KEY_SN, sn);
            if (unbind) {
                request.put(KEY_IS_SELF, isSelf);
            }
            String payload = request.toString();
            MessageRecordStore.getInstance().addRecord(new CacheEntry(now, payload, (byte) 3, now));
            CommandPacket packet = new CommandPacket();
            packet.flags = 128;
            packet.messageId = (int) now;
            packet.topic = "";
            packet.payload = payload;
            packet.tag = PushConfig.clientId;
            PushCore.Holder.getInstance().connection.send(String.valueOf(PushConfig.clientId), packet, false);
        } catch (Exception e) {
            LogHelper.log("alias request " + e);
        }
    }

    public static void setSilentTime(int beginHour, int duration) {
        SdkConfig.quietStartHour = beginHour;
        SdkConfig.quietHours = duration;
    }
}
