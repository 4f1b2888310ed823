package com.igexin.push.connection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server address as the client measured it: its URL (host), port, resolved address, how long a
 * connect took (latency, ms; UNKNOWN until measured), when, and whether it is due for a measure.
 */
public final class CachedAddress {
    public static final long UNKNOWN = Integer.MAX_VALUE;

    private String host;
    public int port;
    public String address;
    public long latency = UNKNOWN;
    public long timestamp;
    public boolean needsProbe = true;

    public CachedAddress() {
    }

    public CachedAddress(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public long getLatency() {
        return latency;
    }

    // to be measured again
    public void reset() {
        latency = UNKNOWN;
        timestamp = 0L;
        needsProbe = true;
    }

    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("host", host);
            json.put("port", port);
            json.put("address", address);
            json.put("latency", latency);
            json.put("timestamp", timestamp);
            json.put("needsProbe", needsProbe);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }
}
