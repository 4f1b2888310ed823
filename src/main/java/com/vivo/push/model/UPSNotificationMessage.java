package com.vivo.push.model;

import java.util.HashMap;
import java.util.Map;

/** A notification as the app's callback sees it. */
public class UPSNotificationMessage {
    private long msgId;
    private String title;
    private String content;
    private int skipType;
    private String skipContent;
    private Map<String, String> params = new HashMap<>();

    public UPSNotificationMessage(long msgId, String title, String content, int skipType, String skipContent,
            Map<String, String> params) {
        this.msgId = msgId;
        this.title = title;
        this.content = content;
        this.skipType = skipType;
        this.skipContent = skipContent;
        if (params != null) {
            this.params = params;
        }
    }

    public long getMsgId() {
        return this.msgId;
    }

    public String getTitle() {
        return this.title;
    }

    public String getContent() {
        return this.content;
    }

    public int getSkipType() {
        return this.skipType;
    }

    public String getSkipContent() {
        return this.skipContent;
    }

    public Map<String, String> getParams() {
        return this.params;
    }
}
