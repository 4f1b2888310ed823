package com.huawei.hms.framework.network.grs.storage;

import android.content.Context;
import android.content.SharedPreferences;

// A SharedPreferences file of route data
public class GrsPreferences {
    private final SharedPreferences preferences;

    public GrsPreferences(Context context, String fileName) {
        this.preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public String a(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public String getString(String key, String defaultValue) {
        return a(key, defaultValue);
    }

    public void b(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
