package com.xiaomi.push;

import android.content.Context;

/** Reads long values of the app's preference files. */
public final class PreferenceReader {
    private final Context context;

    private PreferenceReader(Context context) {
        this.context = context;
    }

    public static PreferenceReader of(Context context) {
        return new PreferenceReader(context);
    }

    public final long getLong(String prefsName, String key) {
        return this.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0L);
    }
}
