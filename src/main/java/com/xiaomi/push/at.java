package com.xiaomi.push;

import android.content.Context;

/** Reads long values of the app's preference files. */
public final class at {
    private final Context context;

    private at(Context context) {
        this.context = context;
    }

    public static at a(Context context) {
        return new at(context);
    }

    public final long a(String prefsName, String key) {
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
