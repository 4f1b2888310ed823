package com.meizu.cloud.pushsdk.handler;

import org.json.JSONObject;

/** A push message as the app is told of it. */
public class MzPushMessage {

    private String taskId;
    private String title;
    private String content;
    private int clickType;
    private String selfDefineContentString;

    public static MzPushMessage fromMessageV3(MessageV3 message) {
        MzPushMessage pushMessage = new MzPushMessage();
        pushMessage.taskId = message.getTaskId();
        pushMessage.title = message.getTitle();
        pushMessage.content = message.getContent();
        pushMessage.clickType = message.getClickType();
        pushMessage.selfDefineContentString = message.getParamsMap() == null ? ""
                : new JSONObject(message.getParamsMap()).toString();
        return pushMessage;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getClickType() {
        return clickType;
    }

    /** The message's own parameters as JSON text ("" when none). */
    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    @Override
    public String toString() {
        return "MzPushMessage{taskId=" + taskId + ", title=" + title + ", content=" + content + "}";
    }
}
