package com.igexin.push.task;

import com.igexin.push.core.PushConfig;

/**
 * The connection's reconnect settings: the delay policy in use (the back-off unless replaced),
 * whether the server config allows the connection, and whether the policy is in force.
 */
public final class ClientSettings {
    public volatile boolean active = true;
    public volatile boolean allowed = true;
    public volatile TimedTask currentTask = new BackoffDelayTask();

    private ClientSettings() {
    }

    // the connection failed in a way that calls for starting over: back-off from the first step
    public void reset() {
        currentTask = new BackoffDelayTask();
        PushConfig.reconnectDelay = 0;
    }

    // the network changed: the back-off starts from its first step
    public void refresh() {
        PushConfig.reconnectDelay = 0;
    }

    // the server answered a heartbeat: the connection is sound, so the back-off starts over
    public void onHeartbeatReceived() {
        PushConfig.reconnectDelay = 0;
    }

    public static final class Holder {
        private static final ClientSettings instance = new ClientSettings();

        private Holder() {
        }

        public static ClientSettings getInstance() {
            return instance;
        }
    }
}
