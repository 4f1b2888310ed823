package com.igexin.push.core.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.igexin.push.core.PushConfig;

// Small key/value properties of the push client, kept in the app's private files
public final class FilePropertyStore {
    private static final FilePropertyStore instance = new FilePropertyStore();

    private FilePropertyStore() {
    }

    public static FilePropertyStore getInstance() {
        return instance;
    }

    private SharedPreferences preferences() {
        return PushConfig.appContext.getSharedPreferences("push_properties", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean... defaults) {
        return preferences().getBoolean(key, defaults.length > 0 && defaults[0]);
    }

    public void putValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
