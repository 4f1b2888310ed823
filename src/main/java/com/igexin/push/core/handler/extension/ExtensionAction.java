package com.igexin.push.core.handler.extension;

import com.igexin.log.LogHelper;
import com.igexin.push.core.CommandManager;
import com.igexin.push.core.PushActions;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.message.handler.AliasBindHandler;
import com.igexin.push.core.message.handler.AliasUnbindHandler;
import com.igexin.push.core.message.handler.ConfigUpdateHandler;
import com.igexin.push.core.message.handler.FeedbackHandler;
import com.igexin.push.core.message.handler.MessageHandler;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.handler.PushHandler;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.packet.ReplyMessage;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// A message from the server (type 26): its JSON payload names what it is; a push message becomes a task whose
// action chain the command manager runs, a command (alias answers, feedback, config update) goes to its handler
public final class ExtensionAction extends PushHandler {
    // the payload's key for what it is, and those names (the project's own words, plain)
    public static final String KEY_ACTION = "action";
    public static final String ACTION_PUSH_MESSAGE = "pushmessage";
    public static final String ACTION_BIND_ALIAS = "response_bind";
    public static final String ACTION_UNBIND_ALIAS = "response_unbind";
    public static final String ACTION_FEEDBACK = "feedback";
    public static final String ACTION_CONFIG_UPDATE = "update_config";

    private final Map<String, MessageHandler> handlers = new HashMap<>();

    public ExtensionAction() {
        handlers.put(ACTION_BIND_ALIAS, new AliasBindHandler());
        handlers.put(ACTION_UNBIND_ALIAS, new AliasUnbindHandler());
        handlers.put(ACTION_FEEDBACK, new FeedbackHandler());
        handlers.put(ACTION_CONFIG_UPDATE, new ConfigUpdateHandler());
    }

    // false for what is not a JSON message or names nothing known
    @Override
    public final boolean handle(Object packet) {
        if (!(packet instanceof ReplyMessage) || !(((ReplyMessage) packet).payload instanceof String)) {
            return false;
        }
        ReplyMessage reply = (ReplyMessage) packet;
        try {
            JSONObject message = new JSONObject((String) reply.payload);
            String action = message.optString(KEY_ACTION);
            if (ACTION_PUSH_MESSAGE.equals(action)) {
                return runPushMessage(message);
            }
            MessageHandler handler = handlers.get(action);
            if (handler == null) {
                LogHelper.log("ExtensionAction unknown message " + action);
                return false;
            }
            return handler.handle(reply.extraData, message);
        } catch (Exception e) {
            LogHelper.log("ExtensionAction " + e);
            return false;
        }
    }

    private static boolean runPushMessage(JSONObject message) {
        PushActions.init();
        PushTaskBean taskBean = new PushTaskBean();
        String taskId = message.optString(CommandManager.KEY_TASK_ID);
        String messageId = message.optString(CommandManager.KEY_MESSAGE_ID);
        taskBean.setTaskId(taskId);
        taskBean.setMessageId(messageId);
        taskBean.setAppid(PushConfig.appId);
        taskBean.setId(PushDispatcher.join(taskId, messageId));
        return CommandManager.getInstance().processTask(message, taskBean);
    }
}
