package com.igexin.sdk.main;

import android.text.TextUtils;

import com.igexin.push.connection.packet.CommandPacket;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.state.PushStateController;
import com.igexin.sdk.message.FeedbackCmdMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

// The feedback of a push message's actions: each task, message and action recorded once, until the hourly clean,
// and each new record handed on to the server
public final class FeedbackImpl {
    private static final FeedbackImpl INSTANCE = new FeedbackImpl();
    private static final long EXPIRE_MS = 3600000L;

    private final Map<String, FeedbackCmdMessage> records = new ConcurrentHashMap<>();
    private final Map<String, Long> recordTimes = new ConcurrentHashMap<>();

    private FeedbackImpl() {
    }

    public static FeedbackImpl getInstance() {
        return INSTANCE;
    }

    public boolean feedbackMessageAction(PushTaskBean taskBean, String actionId) {
        return feedbackMessageAction(taskBean, actionId, null);
    }

    // records the action's feedback; false when it lacks its task or message, or was recorded already
    public boolean feedbackMessageAction(PushTaskBean taskBean, String actionId, String desc) {
        if (taskBean == null || TextUtils.isEmpty(taskBean.getTaskId()) || TextUtils.isEmpty(taskBean.getMessageId())) {
            return false;
        }
        String key = taskBean.getTaskId() + ":" + taskBean.getMessageId() + ":" + actionId;
        long now = System.currentTimeMillis();
        if (records.putIfAbsent(key, new FeedbackCmdMessage(taskBean.getTaskId(), taskBean.getMessageId(), actionId, now, 0)) != null) {
            return false;
        }
        recordTimes.put(key, now);
        send(taskBean, actionId, desc, now);
        return true;
    }

    // as the dispatcher's report: kept in the message cache (sent again after the next login until the server
    // has it) and sent on the connection, once the core's init has made one
    private static void send(PushTaskBean taskBean, String actionId, String desc, long now) {
        try {
            String payload = new JSONObject().put("action", "feedback").put("time", String.valueOf(now))
                    .put("cid", PushConfig.clientId).put("appid", PushConfig.appId).put("taskid", taskBean.getTaskId())
                    .put("messageid", taskBean.getMessageId()).put("actionid", actionId).put("desc", desc).toString();
            MessageRecordStore.getInstance().addRecord(new CacheEntry(now, payload, (byte) 2, PushConfig.isOnline ? now : 0L));
            CommandPacket packet = new CommandPacket();
            packet.flags = 128;
            packet.topic = "";
            packet.payload = payload;
            PushStateController connection = PushCore.Holder.getInstance().connection;
            if (connection != null) {
                connection.send(String.valueOf(PushConfig.clientId), packet, false);
            }
        } catch (JSONException e) {
        }
    }

    // drops the records older than an hour
    public void clearFeedbackMessage() {
        long now = System.currentTimeMillis();
        for (Iterator<Map.Entry<String, Long>> it = recordTimes.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Long> entry = it.next();
            if (now - entry.getValue() >= EXPIRE_MS) {
                records.remove(entry.getKey());
                it.remove();
            }
        }
    }
}
