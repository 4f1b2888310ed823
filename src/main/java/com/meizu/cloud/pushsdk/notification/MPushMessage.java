package com.meizu.cloud.pushsdk.notification;

import java.io.Serializable;
import java.util.Map;

/** The older, serialized form of a notification message. */
public class MPushMessage implements Serializable {

    private String taskId;
    private String title;
    private String content;
    private Map<String, String> params;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
