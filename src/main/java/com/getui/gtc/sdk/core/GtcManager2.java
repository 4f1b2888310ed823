/*
 * Runs SDK-core startup and later client requests on one background HandlerThread. The first use
 * of SingletonHolder builds the instance. Building starts the thread, runs IdManager, DimConfig
 * and TaskScheduler setup on the calling thread, then posts a task that sends this module's
 * SdkInfo to the StubCache. fetchCid, registerSdkInfo and acknowledgeIds all post to the same
 * handler, so their work runs in posting order after the startup task. Errors inside posted tasks
 * are logged, not rethrown.
 */
package com.getui.gtc.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.constants.IdManager;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.entity.ConfigBundle;
import com.getui.gtc.dimconfig.DimConfig;
import com.getui.gtc.util.log.ErrorLogger;
import com.getui.gtc.loader.StubCache;
import com.getui.gtc.server.ServerManager;
import com.getui.gtc.task.TaskScheduler;

import java.util.Arrays;
import java.util.Map;

public final class GtcManager2 {

    private GtcManager2() {
        // The thread is never quit here; its looper serves every task posted through workHandler.
        HandlerThread ht = new HandlerThread(StringDecryptor._se_v1("").intern());
        ht.start();
        this.workHandler = new Handler(ht.getLooper());
        this.sdkClient = StubCache.Holder.getInstance();

        // These calls finish synchronously before the first task is posted, so posted tasks can
        // read IdManager.appId and clientId.
        IdManager.init();
        DimConfig.SingletonHolder.getInstance();
        TaskScheduler.start();

        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkInfo.Builder builder = new SdkInfo.Builder()
                            .moduleName(StringDecryptor._se_v1("").intern())
                            .version(StringDecryptor._se_v1("").intern())
                            .appid(IdManager.appId)
                            .cid(IdManager.clientId)
                            .psUrl(String.format(StringDecryptor._se_v1("").intern(), ServerManager.getServer(StringDecryptor._se_v1("").intern())));

                    // The stub is added only if the named class can be loaded. A missing class is
                    // ignored and the SdkInfo is still sent.
                    try {
                        Class.forName(StringDecryptor._se_v1("").intern());
                        builder.addStub(StringDecryptor._se_v1("").intern(), false);
                    } catch (ClassNotFoundException e) {
                        // stub class not present, nothing to add
                    }

                    // The catch below logs any failure in building or updating, so the worker
                    // thread keeps serving later tasks.
                    sdkClient.update(builder.build());
                } catch (Throwable e) {
                    ErrorLogger.error(e);
                }
            }
        });
    }

    public GtcManager2(byte b) {
        this();
    }

    public final StubCache sdkClient;

    private final Handler workHandler;

    public static final class SingletonHolder {
        private static final GtcManager2 INSTANCE = new GtcManager2((byte) 0);

        public static GtcManager2 getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * It returns IdManager.clientId as it is at call time, without waiting for the posted callback
     * registration to run.
     */
    public final String fetchCid(final GtcIdCallback callback) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    IdManager.registerCallback(callback);
                } catch (Exception e) {
                    ErrorLogger.warn(e);
                }
            }
        });
        return IdManager.clientId;
    }

    /**
     * The update runs on the worker thread after every task posted earlier, including the startup
     * SdkInfo.
     */
    public final void registerSdkInfo(final SdkInfo sdkInfo) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    sdkClient.update(sdkInfo);
                } catch (Throwable e) {
                    ErrorLogger.error(e);
                }
            }
        });
    }

    public final void acknowledgeIds(final int[] ids) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null array does nothing. An empty array logs and then loops zero times.
                    if (ids == null) {
                        return;
                    }
                    ErrorLogger.debug(new StringBuilder(StringDecryptor._se_v1("").intern())
                            .append(Arrays.toString(ids)).toString());
                    for (int id : ids) {
                        // Configs are fetched again for each id. A null result ends the whole
                        // task, so the remaining ids are not processed.
                        Map<String, Map<String, String>> configs = ConfigApi.getAllConfigs(GtcProvider.context());
                        if (configs == null) {
                            return;
                        }
                        for (Map.Entry<String, Map<String, String>> entry : configs.entrySet()) {
                            Map<String, String> config = entry.getValue();
                            // Entries with a null map, an unparseable bundle or no item for this
                            // id are skipped.
                            if (config == null) {
                                continue;
                            }
                            ConfigBundle configBundle = ConfigBundle.parse(config);
                            if (configBundle == null) {
                                continue;
                            }
                            ConfigBundle.ConfigItem item = configBundle.getItem(id);
                            if (item == null) {
                                continue;
                            }
                            ErrorLogger.debug(new StringBuilder(StringDecryptor._se_v1("").intern())
                                    .append(id).append(StringDecryptor._se_v1("").intern()).toString());
                            // The item's type is sent to the stub cache, then the item is removed.
                            // The bundle's JSON goes back into the map under a decoded key, and
                            // the map is stored under its original entry key.
                            sdkClient.update(item.type);
                            configBundle.items.remove(id);
                            config.put(StringDecryptor._se_v1("").intern(), configBundle.toJson());
                            ConfigApi.storeConfig(GtcProvider.context(), entry.getKey(), config);
                            // Only the first config holding the id is handled for that id.
                            break;
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.error(e);
                }
            }
        });
    }
}
