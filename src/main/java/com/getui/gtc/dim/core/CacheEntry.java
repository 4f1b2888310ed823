package com.getui.gtc.dim.core;

/** A device-info value read back from the cache table with the time it was saved. */
public final class CacheEntry {
    public final Object value;
    public final long timestamp;

    public CacheEntry(Object value, long timestamp) {
        this.value = value;
        this.timestamp = timestamp;
    }
}
