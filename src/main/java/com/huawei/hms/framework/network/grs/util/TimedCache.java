/*
 * Keeps a process-wide cache of CacheEntry objects keyed by a country string. The cache is a
 * static ConcurrentHashMap, so callers on any thread share it. This class never removes entries:
 * putEntry overwrites the entry for a key, and getEntry returns stale entries too. Callers must
 * therefore check CacheEntry.isValid themselves.
 */
package com.huawei.hms.framework.network.grs.util;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimedCache {

    private static Map<String, CacheEntry> cache = new ConcurrentHashMap<String, CacheEntry>(16);

    /**
     * Get cache
     *
     * @param country country
     *
     * @return cache entry
     */
    public static CacheEntry getEntry(String country) {
        Logger.v(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + cache.size());
        // An unknown country gives null, while a null country throws, since ConcurrentHashMap
        // rejects null keys.
        CacheEntry item = cache.get(country);
        Logger.v(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + cache.size());
        return item;
    }

    /**
     * Put cache
     *
     * @param country country
     * @param cacheEntry cache entry
     */
    public static void putEntry(String country, CacheEntry cacheEntry) {
        Logger.v(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + cache.size());

        cache.put(country, cacheEntry);
        Logger.v(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + cache.size());
    }

    /**
     * CacheEntry
     */
    public static class CacheEntry {
        private long lifetime;
        private long storedAt;

        /**
         * CacheEntry
         *
         * @param lifetime lifetime
         * @param storedAt cached at
         */
        public CacheEntry(long lifetime, long storedAt) {
            this.lifetime = lifetime;
            this.storedAt = storedAt;
        }

        /**
         * check valid
         *
         * @return boolean
         */
        public boolean isValid() {
            // storedAt must come from SystemClock.elapsedRealtime, the same clock read here, and
            // lifetime must be in milliseconds. For example, storedAt 5000 with lifetime 1000
            // stays valid up to and including elapsed time 6000.
            return SystemClock.elapsedRealtime() - storedAt <= lifetime;
        }
    }
}
