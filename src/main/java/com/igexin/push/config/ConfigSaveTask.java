package com.igexin.push.config;

import com.igexin.push.task.PushTask;

// Keeps the config text the server sent, so the client starts from it next time
public class ConfigSaveTask extends PushTask {
    public static final String KEY_CONFIG = "serverConfig";
    private final SdkConfigManager manager;
    private final String key;
    private final String value;

    public ConfigSaveTask(SdkConfigManager manager, String config) {
        this(manager, KEY_CONFIG, config);
    }

    // a config text kept under a key of its own
    protected ConfigSaveTask(SdkConfigManager manager, String key, String value) {
        this.manager = manager;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void execute() {
        manager.save(key, value);
    }
}
