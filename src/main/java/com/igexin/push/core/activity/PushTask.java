package com.igexin.push.core.activity;

// A task the push activity is woken for: its id (the extra the activity is started with) and the push task id it belongs to
public class PushTask {
    private final Long id;
    private final String key;

    public PushTask(Long id, String key) {
        this.id = id;
        this.key = key;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
