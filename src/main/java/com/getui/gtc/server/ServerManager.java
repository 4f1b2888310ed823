package com.getui.gtc.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The servers of each GTC service, under the service's key: the built-in lists (from the app's
 * meta-data or defaults) become the lists in use; a failing server is switched for the next one
 * until each was tried once, and a server that answered is kept.
 */
public final class ServerManager {
    private static final Map<String, List<String>> buildInServers = new HashMap<>();
    private static final Map<String, List<String>> configServers = new HashMap<>();
    private static final Map<String, Integer> current = new HashMap<>();
    private static final Map<String, Integer> failures = new HashMap<>();

    private ServerManager() {
    }

    public static synchronized void addBuildInServerMap(Map<String, List<String>> servers) {
        for (Map.Entry<String, List<String>> entry : servers.entrySet()) {
            buildInServers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
        }
    }

    /** Takes the built-in lists as the lists in use, each from its first server. */
    public static synchronized void updateConfigServerMap() {
        for (Map.Entry<String, List<String>> entry : buildInServers.entrySet()) {
            configServers.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            current.put(entry.getKey(), 0);
            failures.put(entry.getKey(), 0);
        }
    }

    /** The server in use for the key, null when the key has none. */
    public static synchronized String getServer(String key) {
        List<String> servers = configServers.get(key);
        if (servers == null || servers.isEmpty()) {
            return null;
        }
        return servers.get(index(key) % servers.size());
    }

    /**
     * The server failed: moves the key on to its next server. False when every server of the key
     * failed since the last one that answered (the count starts anew then).
     */
    public static synchronized boolean switchServer(String key, String failed) {
        List<String> servers = configServers.get(key);
        if (servers == null || servers.isEmpty()) {
            return false;
        }
        String server = servers.get(index(key) % servers.size());
        if (failed == null ? server != null : !failed.equals(server)) {
            // another caller already moved on from the failed server
            return true;
        }
        int failedCount = (failures.containsKey(key) ? failures.get(key) : 0) + 1;
        if (failedCount >= servers.size()) {
            failures.put(key, 0);
            return false;
        }
        failures.put(key, failedCount);
        current.put(key, (index(key) + 1) % servers.size());
        return true;
    }

    /** The server answered: it stays in use and the key's failures are forgotten. */
    public static synchronized void confirmServer(String key, String server) {
        List<String> servers = configServers.get(key);
        if (servers == null) {
            return;
        }
        int at = servers.indexOf(server);
        if (at >= 0) {
            current.put(key, at);
        }
        failures.put(key, 0);
    }

    private static int index(String key) {
        Integer at = current.get(key);
        return at == null ? 0 : at;
    }
}
