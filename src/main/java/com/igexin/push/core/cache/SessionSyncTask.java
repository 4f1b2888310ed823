package com.igexin.push.core.cache;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.Task;

// Saves the end of the delay a message set (PushConfig.delayEndTime) in the config store's table
public final class SessionSyncTask extends Task {
    // the store's key for the delay end time
    public static final int KEY_DELAY_END = 53;
    private final ConfigStore store;

    public SessionSyncTask(ConfigStore store) {
        this.store = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(database, KEY_DELAY_END, String.valueOf(PushConfig.delayEndTime));
    }
}
