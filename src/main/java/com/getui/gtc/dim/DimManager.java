package com.getui.gtc.dim;

import android.content.Context;

import com.getui.gtc.dim.core.CacheEntry;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.db.GtcDatabase;
import com.getui.gtc.dim.util.DimLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device-info values the GTC parts share, kept in the encrypted cache table, with the
 * settings the server sends (per key: how long a cached value stays valid, in milliseconds).
 */
public final class DimManager {
    private final Map<String, String> settings = new ConcurrentHashMap<>();
    private CacheTable cacheTable;

    private DimManager() {
    }

    private static final class Holder {
        private static final DimManager INSTANCE = new DimManager();
    }

    public static DimManager getInstance() {
        return Holder.INSTANCE;
    }

    /** Opens the cache table once. */
    public synchronized void init(Context context) {
        if (cacheTable == null) {
            CacheTable table = new CacheTable();
            new GtcDatabase().init(context, table);
            cacheTable = table;
        }
    }

    /** Stores a setting of the module for the key (the module's own setting uses the module as key). */
    public void set(String module, String key, String value) {
        settings.put(key, value);
    }

    /**
     * The cached value of the request's key while it is valid; an expired one only when the request
     * takes it in reserve; null when there is none.
     */
    public Object get(DimRequest request) {
        CacheTable table;
        synchronized (this) {
            table = cacheTable;
        }
        if (table == null) {
            return null;
        }
        CacheEntry entry = table.queryEntry(request.getKey());
        if (entry == null) {
            return null;
        }
        long validMillis = 0L;
        String setting = settings.get(request.getKey());
        if (setting != null) {
            try {
                validMillis = Long.parseLong(setting);
            } catch (NumberFormatException e) {
                DimLogger.warn(e);
            }
        }
        boolean expired = validMillis > 0L && System.currentTimeMillis() - entry.timestamp > validMillis;
        return !expired || request.isUseExpiredCacheForReserve() ? entry.value : null;
    }
}
