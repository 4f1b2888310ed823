package com.igexin.push.core;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.getui.gtc.constants.IdManager;
import com.igexin.base.core.task.api.Job;
import com.igexin.base.core.task.api.TaskHandler;
import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.dispatch.ConnectionManager;
import com.igexin.net.dispatch.SocketHandler;
import com.igexin.push.codec.PushMessageCodec;
import com.igexin.push.config.RemoteConfig;
import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.push.state.PushStateController;
import com.igexin.push.task.ClientSettings;

import java.io.File;
import java.util.Map;

// The push client's core: one per process, its init run when PushService starts; holds what the client's parts share
public final class PushCore {
    private static volatile boolean started;
    private static final long DISPATCHER_HANDLER_ID = 1L;
    public PushDatabase dbHelper;
    // the connection's handler (runs its steps on a thread of their own) and its controller
    public Handler mainHandler;
    public PushStateController connection;

    private PushCore() {
    }

    // the client's context for every part that reads it, and the client's database
    public void init(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        PushConfig.appContext = appContext;
        PushConfig.context = appContext;
        PushContext.context = appContext;
        PushConfig.packageName = appContext.getPackageName();
        TaskScheduler.getInstance().initialize(appContext);
        // what the connection reads and the connection's commands go to the dispatcher
        TaskScheduler.getInstance().addTask(new TaskHandler() {
            @Override
            public long getId() {
                return DISPATCHER_HANDLER_ID;
            }

            @Override
            public boolean handle(Job job) {
                return PushDispatcher.getInstance().onEvent(job);
            }
        });
        PushConfig.deviceModel = android.os.Build.MODEL;
        PushConfig.brand = android.os.Build.BRAND;
        // the app's id and key, as GTC read them from the manifest
        PushConfig.appId = IdManager.appId;
        PushConfig.appKey = IdManager.appKey;
        PushConfig.filePath = new File(appContext.getFilesDir(), "push_identity").getPath();
        PushConfig.secondaryFilePath = new File(appContext.getFilesDir(), "push_domain").getPath();
        dbHelper = new PushDatabase(appContext);
        MessageRecordStore.getInstance().loadRecords(dbHelper.getWritableDatabase());
        // one connection thread and controller per process: the connection manager keeps the handler it was made with
        if (mainHandler == null) {
            HandlerThread connectionThread = new HandlerThread("PushConnection");
            connectionThread.start();
            mainHandler = new SocketHandler(connectionThread.getLooper());
            connection = new PushStateController();
        }
        ConnectionManager.getInstance().setEventCallback(PushMessageCodec.createCodec());
        // the client is started and ready: the controller may connect, and reconnects after a drop
        PushConfig.sdkStarted = true;
        PushConfig.sdkReady = true;
        PushConfig.autoReconnect = true;
        LogHelper.log("PushCore init " + PushConfig.packageName);
    }

    public static String getClientId() {
        return PushConfig.clientId;
    }

    // starts the connection to the push server once: the connection's handler checks and connects
    public void connect() {
        PushConfig.connectionStarted = true;
        ConnectionManager.getInstance().postResume();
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
