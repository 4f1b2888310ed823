package com.getui.gtc.dim;

import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.annotation.MutableMethod;
import com.getui.gtc.dim.core.CacheEntry;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.db.GtcDatabase;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.util.DimLogger;

import java.lang.reflect.Method;
import java.util.Arrays;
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
     * The cached value of the request's key while it is valid; else the value collected anew (and cached);
     * else an expired one only when the request takes it in reserve; null when there is none.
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
        long validMillis = 0L;
        String setting = settings.get(request.getKey());
        if (setting != null) {
            try {
                validMillis = Long.parseLong(setting);
            } catch (NumberFormatException e) {
                DimLogger.warn(e);
            }
        }
        boolean expired = entry != null && validMillis > 0L && System.currentTimeMillis() - entry.timestamp > validMillis;
        if (entry != null && !expired) {
            return entry.value;
        }
        Object value = collect(request.getKey());
        if (value != null) {
            table.saveEntry(request.getKey(), value);
        } else if (entry != null && request.isUseExpiredCacheForReserve()) {
            return entry.value;
        }
        return value;
    }

    /**
     * The first non-null value of DeviceInfo's getters whose MutableMethod name lists the key and that
     * take nothing or GTC's context (getters of one SIM slot are left out).
     */
    private static Object collect(String key) {
        for (Method method : DeviceInfo.class.getMethods()) {
            MutableMethod mark = method.getAnnotation(MutableMethod.class);
            Class<?>[] types = method.getParameterTypes();
            if (mark == null || !Arrays.asList(mark.name().split(",")).contains(key)
                    || types.length > 1 || types.length == 1 && types[0] != Context.class) {
                continue;
            }
            try {
                Object value = method.invoke(null, types.length == 0 ? new Object[0] : new Object[]{GtcProvider.context()});
                if (value != null) {
                    return value;
                }
            } catch (Exception e) {
                DimLogger.warn(e);
            }
        }
        return null;
    }
}
