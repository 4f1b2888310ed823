package com.igexin.push.extension.mod;

import java.util.HashMap;
import java.util.Map;

/**
 * A push message as a task: its ids and the action being run.
 */
public class PushTaskBean {
    private String id;
    private String appid;
    private String taskId;
    private String messageId;
    private int currentActionid;
    // the action the chain starts at, the chain's actions by id, and whether the task was stopped before its end
    private int perActionid;
    private final Map<String, BaseActionBean> baseActions = new HashMap<>();
    private boolean stop;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getCurrentActionid() {
        return currentActionid;
    }

    public void setCurrentActionid(int currentActionid) {
        this.currentActionid = currentActionid;
    }

    public int getPerActionid() {
        return perActionid;
    }

    public void setPerActionid(int perActionid) {
        this.perActionid = perActionid;
    }

    public BaseActionBean getBaseAction(String actionId) {
        return baseActions.get(actionId);
    }

    public void putBaseAction(BaseActionBean action) {
        baseActions.put(action.getActionId(), action);
    }

    public boolean isStop() {
        return stop;
    }

    public void setStop(boolean stop) {
        this.stop = stop;
    }
}
