package com.igexin.push.core.cache;

import com.igexin.push.core.PushConfig;
import com.igexin.push.task.Task;

// Saves when the BI data last went up (PushConfig.biUploadTime) in the config store's table
public final class SaveBiUploadTimeTask extends Task {
    // the store's key for the BI upload time
    public static final int KEY_BI_UPLOAD_TIME = 54;
    private final ConfigStore store;

    public SaveBiUploadTimeTask(ConfigStore store) {
        this.store = store;
    }

    @Override
    public final void execute() {
        ConfigStore.saveString(database, KEY_BI_UPLOAD_TIME, String.valueOf(PushConfig.biUploadTime));
    }
}
