package com.getui.gtc.api;

import com.getui.gtc.sdk.core.GtcManager2;
import com.getui.gtc.util.log.ErrorLogger;

/**
 * GTC for the SDKs that use it: the first getInstance() starts the core (GtcManager2). A core that
 * fails to start is logged and the calls after it do nothing, so the host SDK goes on.
 */
public final class GtcManager {
    private static final GtcManager INSTANCE = new GtcManager();
    private static volatile GtcManager2 core;

    private GtcManager() {
    }

    public static GtcManager getInstance() {
        if (core == null) {
            try {
                core = GtcManager2.SingletonHolder.getInstance();
            } catch (Throwable e) {
                ErrorLogger.logError(e);
            }
        }
        return INSTANCE;
    }

    /** Registers an SDK module, whose config is then fetched. */
    public void loadSdk(SdkInfo sdkInfo) {
        if (core != null) {
            core.registerSdkInfo(sdkInfo);
        }
    }

    /** The push server's removal of config items: their ids are acknowledged. */
    public void removeExt(String type, int[] ids) {
        if (core != null) {
            core.acknowledgeIds(ids);
        }
    }
}
