package com.igexin.push.core;

import com.igexin.log.LogHelper;
import com.igexin.push.config.RemoteConfig;

// The push client's connection state: checking the network, connecting, online (the server answered), stopping
public final class StateManager {
    public enum State { CHECKING, CONNECTING, ONLINE, STOPPING }

    private volatile State state;

    private StateManager() {
    }

    public static StateManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setState(State state) {
        LogHelper.log("StateManager " + this.state + " -> " + state);
        this.state = state;
    }

    // the check timer's period: the heartbeat interval the app or server set (seconds), 20 minutes while unset
    public long getCheckIntervalMillis() {
        int seconds = RemoteConfig.heartbeatInterval;
        return seconds > 0 ? seconds * 1000L : 1200000L;
    }

    private static final class Holder {
        private static final StateManager INSTANCE = new StateManager();
    }
}
