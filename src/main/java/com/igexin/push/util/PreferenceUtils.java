package com.igexin.push.util;

import android.content.Context;
import android.content.SharedPreferences;

// The push client's own preference file: values of any simple type by key
public final class PreferenceUtils {
    private static final String NAME = "push_preferences";

    private PreferenceUtils() {
    }

    public static Object getValue(Context context, String key, Object defaultValue) {
        Object value = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    public static void putValue(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
