package com.igexin.push.manager;

// Holds the push client's shared components; the status tracker notes each connect attempt
public final class ComponentManager {
    private static final ComponentManager instance = new ComponentManager();
    private final StatusTracker statusTracker = new StatusTracker();

    private ComponentManager() {
    }

    public static ComponentManager getInstance() {
        return instance;
    }

    public StatusTracker getStatusTracker() {
        return statusTracker;
    }

    public static final class StatusTracker {
        public volatile int connectAttempts;
        public volatile long lastAttemptTime;

        public void refresh() {
            connectAttempts++;
            lastAttemptTime = System.currentTimeMillis();
        }
    }
}
