package com.igexin.push.core;

import com.igexin.log.LogHelper;
import com.igexin.push.config.RemoteConfig;

import java.util.concurrent.TimeUnit;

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

    // the heartbeat check's interval: the server's heartbeat interval once set, else the connection watch's 20 minutes
    public long getCheckIntervalMillis() {
        int seconds = RemoteConfig.heartbeatInterval;
        return seconds > 0 ? TimeUnit.SECONDS.toMillis(seconds) : TimeUnit.MINUTES.toMillis(20);
    }

    private static final class Holder {
        private static final StateManager INSTANCE = new StateManager();
    }
}
