package com.igexin.push.config;

import com.igexin.push.core.store.FilePropertyStore;
import com.igexin.push.task.PushTask;

// Keeps the remote config values the app sets at run time, each saved by a task of its own on the scheduler
public final class SdkConfigManager {
    public static final String KEY_HEARTBEAT_INTERVAL = "heartbeatInterval";
    public static final String KEY_REPORT_INTERVAL = "reportInterval";
    private static final SdkConfigManager instance = new SdkConfigManager();

    private SdkConfigManager() {
    }

    public static SdkConfigManager getInstance() {
        return instance;
    }

    final void save(String key, Object value) {
        FilePropertyStore.getInstance().putValue(key, value);
    }

    // saves RemoteConfig.heartbeatInterval
    public static final class SaveHeartbeatIntervalTask extends PushTask {
        private final SdkConfigManager manager;

        public SaveHeartbeatIntervalTask(SdkConfigManager manager) {
            this.manager = manager;
        }

        @Override
        public final void execute() {
            manager.save(KEY_HEARTBEAT_INTERVAL, RemoteConfig.heartbeatInterval);
        }
    }

    // saves RemoteConfig.reportInterval
    public static final class SaveReportIntervalTask extends PushTask {
        private final SdkConfigManager manager;

        public SaveReportIntervalTask(SdkConfigManager manager) {
            this.manager = manager;
        }

        @Override
        public final void execute() {
            manager.save(KEY_REPORT_INTERVAL, RemoteConfig.reportInterval);
        }
    }
}
