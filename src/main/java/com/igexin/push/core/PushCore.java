package com.igexin.push.core;

import android.content.Context;

import com.igexin.log.LogHelper;
import com.igexin.push.config.RemoteConfig;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.task.ClientSettings;

import java.util.Map;

// The push client's core: one per process, its init run when PushService starts; holds what the client's parts share
public final class PushCore {
    private static volatile boolean started;
    public PushDatabase dbHelper;

    private PushCore() {
    }

    // the client's context for every part that reads it, and the client's database
    public void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushConfig.appContext = appContext;
        PushConfig.context = appContext;
        PushContext.context = appContext;
        PushConfig.packageName = appContext.getPackageName();
        PushConfig.deviceModel = android.os.Build.MODEL;
        dbHelper = new PushDatabase(appContext);
        MessageRecordStore.getInstance().loadRecords(dbHelper.getWritableDatabase());
        LogHelper.log("PushCore init " + PushConfig.packageName);
    }

    public static String getClientId() {
        return PushConfig.clientId;
    }

    public static void setStarted(boolean value) {
        started = value;
    }

    // an address list's pending switch took effect: the reconnect to the new addresses starts the back-off over
    public void onXfrStatusChanged() {
        ClientSettings.Holder.getInstance().reset();
    }

    // the cached messages the retry gave up on are deleted
    public void clearExpiredData() {
        MessageRecordStore store = MessageRecordStore.getInstance();
        for (CacheEntry entry : store.records) {
            if (entry.count >= RemoteConfig.maxRetryCount - 1) {
                store.deleteRecord(entry.id, true);
            }
        }
    }

    // the push tasks that were stopped are dropped
    public void trimCache() {
        for (Map.Entry<String, PushTaskBean> task : PushConfig.taskMap.entrySet()) {
            if (task.getValue().isStop()) {
                PushConfig.taskMap.remove(task.getKey());
            }
        }
    }

    // the push server's port, as the connect task read it off the server address
    public static final class Settings {
        private static final Settings instance = new Settings();
        public volatile int port;

        private Settings() {
        }

        public static Settings getInstance() {
            return instance;
        }
    }

    public static final class Holder {
        private static final PushCore instance = new PushCore();

        private Holder() {
        }

        public static PushCore getInstance() {
            return instance;
        }
    }
}
