package com.igexin.push.connection;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;

/**
 * The connection's address choice for the standard address list: built from the address cache and
 * probe settings the config store keeps for it (tagA, flagA); a measured address goes into its
 * cache, best first.
 */
public final class TransportManager extends BaseXfrManager {
    private static TransportManager instance;

    private final ConnectionListener strategy = new ConnectionListener() {
        @Override
        public void onProbed(AddressProbe probe, CachedAddress address) {
            putItem(address);
            scheduleSave();
        }

        @Override
        public void onProbeFailed(AddressProbe probe, CachedAddress address, Exception error) {
            LogHelper.logMessage(getLogTag() + error);
        }
    };

    private TransportManager() {
        super(PushConfig.tagA, PushConfig.flagA);
    }

    public static synchronized TransportManager getInstance() {
        if (instance == null) {
            instance = new TransportManager();
        }
        return instance;
    }

    @Override
    public int getMode() {
        return XfrConstants.Mode.STANDARD;
    }

    @Override
    public ConnectionListener getStrategy() {
        return strategy;
    }

    // the addresses in use and where the next connect starts
    public ConnectionResult getConnection() {
        return state;
    }

    // the network is back: measure the addresses again when due
    public void onNetworkAvailable() {
        syncIfDue();
    }
}
