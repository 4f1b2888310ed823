package com.igexin.base.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.base.util.InvokeUtil;

import java.util.HashMap;
import java.util.Map;

// Named preference files of the running application
public final class SharedPreferencesManager {
    private static final Map<String, SharedPreferencesManager> managers = new HashMap<>();
    private final SharedPreferences preferences;

    private SharedPreferencesManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static synchronized SharedPreferencesManager get(String name) {
        SharedPreferencesManager manager = managers.get(name);
        if (manager == null) {
            Context context = InvokeUtil.findAppContext();
            manager = new SharedPreferencesManager(context.getSharedPreferences(name, Context.MODE_PRIVATE));
            managers.put(name, manager);
        }
        return manager;
    }

    public Object getParam(String key, Object defaultValue) {
        Object value = preferences.getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public void saveParam(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
