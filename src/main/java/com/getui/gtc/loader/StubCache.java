package com.getui.gtc.loader;

import android.text.TextUtils;

import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.request.ServerRequests;
import com.getui.gtc.sdk.core.GtcManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK modules registered with GTC, by module name: each registration asks the config server
 * for the module's config, keeps what it returns as the module's dynamic config and hands the ids
 * the server dismisses on to be acknowledged.
 */
public final class StubCache {
    private final Map<String, SdkInfo> modules = new HashMap<>();

    private StubCache() {
    }

    public static final class Holder {
        private static final StubCache INSTANCE = new StubCache();

        public static StubCache getInstance() {
            return INSTANCE;
        }
    }

    /** Registers (or re-registers) a module and fetches its config. */
    public final void update(SdkInfo sdkInfo) {
        synchronized (modules) {
            modules.put(sdkInfo.getModuleName(), sdkInfo);
        }
        Map<String, String> config = ServerRequests.requestWithSdkInfo(sdkInfo, new ServerRequests.MapCallback() {
            @Override
            public void onResult(Map<String, String> dismiss) {
                int[] ids = new int[dismiss.size()];
                int count = 0;
                for (String id : dismiss.keySet()) {
                    try {
                        ids[count] = Integer.parseInt(id);
                        count++;
                    } catch (NumberFormatException e) {
                        // not an item id
                    }
                }
                int[] parsed = new int[count];
                System.arraycopy(ids, 0, parsed, 0, count);
                GtcManager2.SingletonHolder.getInstance().acknowledgeIds(parsed);
            }
        });
        if (config != null && !TextUtils.isEmpty(sdkInfo.getModuleName())) {
            ConfigApi.storeConfig(GtcProvider.context(), sdkInfo.getModuleName(), config);
        }
    }

    /** A config item of this type was acknowledged: the module registered under it fetches its config again. */
    public final void update(String type) {
        SdkInfo sdkInfo;
        synchronized (modules) {
            sdkInfo = modules.get(type);
        }
        if (sdkInfo != null) {
            update(sdkInfo);
        }
    }
}
