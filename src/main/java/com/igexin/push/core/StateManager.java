package com.igexin.push.core;

import com.igexin.log.LogHelper;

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

    private static final class Holder {
        private static final StateManager INSTANCE = new StateManager();
    }
}
