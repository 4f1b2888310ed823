package com.huawei.updatesdk.service.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.updatesdk.support.app.context.AppContextHolder;

// The update SDK's SharedPreferences store; a long and a string may share a key, so each type has its own prefix
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    private static final String STRING_PREFIX = "s:";
    private static final String LONG_PREFIX = "l:";

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return AppContextHolder.getInstance().getContext().getSharedPreferences("updatesdk_cache", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return preferences().getString(STRING_PREFIX + key, "");
    }

    public void putString(String key, String value) {
        preferences().edit().putString(STRING_PREFIX + key, value).apply();
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(LONG_PREFIX + key, value).apply();
    }

    // when the value under the key was last refreshed, 0 if never
    public long getLastUpdateTime(String key) {
        return preferences().getLong(LONG_PREFIX + key, 0L);
    }

    public String getCachedCountry(String key) {
        return getString(key);
    }
}
