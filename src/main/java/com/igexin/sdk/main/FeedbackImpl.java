package com.igexin.sdk.main;

import android.text.TextUtils;

import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.message.FeedbackCmdMessage;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The feedback of a push message's actions: each task, message and action recorded once, until the hourly clean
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
        return true;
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
