package com.vivo.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.push.PushManager2;

/** The push client's preferences; {@link PreferenceUtil} is the other name callers use. */
public class PreferenceManager {
    private static final String FILE = "vivo_push_prefs";
    private final SharedPreferences prefs;

    PreferenceManager(Context context) {
        this.prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static PreferenceManager getInstance(Context context) {
        return new PreferenceManager(context);
    }

    /** The instance over the push client's context. */
    public static PreferenceManager getInstance() {
        return getInstance(PushManager2.getInstance().getContext());
    }

    /** The stored value as text; null when unset. */
    public String get(String key) {
        Object value = this.prefs.getAll().get(key);
        return value == null ? null : String.valueOf(value);
    }

    public void putInt(String key, int value) {
        this.prefs.edit().putInt(key, value).apply();
    }
}
