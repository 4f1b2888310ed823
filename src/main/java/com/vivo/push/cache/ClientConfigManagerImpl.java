package com.vivo.push.cache;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's push switches, kept in its preferences: push on/off and the debug log. */
public final class ClientConfigManagerImpl {
    public static final String FILE = "vivo_push_config";
    public static final String KEY_ENABLE_PUSH = "enable_push";
    public static final String KEY_DEBUG = "debug";

    private final SharedPreferences prefs;

    private ClientConfigManagerImpl(Context context) {
        this.prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static ClientConfigManagerImpl getInstance(Context context) {
        return new ClientConfigManagerImpl(context);
    }

    public boolean isEnablePush() {
        return this.prefs.getBoolean(KEY_ENABLE_PUSH, true);
    }

    public void setEnablePush(boolean enabled) {
        this.prefs.edit().putBoolean(KEY_ENABLE_PUSH, enabled).apply();
    }

    public boolean isDebug() {
        return this.prefs.getBoolean(KEY_DEBUG, false);
    }

    /** Stores the debug flag the push service sent (status 1 turns it on) and answers it. */
    public boolean isDebug(int status) {
        boolean debug = status == 1;
        this.prefs.edit().putBoolean(KEY_DEBUG, debug).apply();
        return debug;
    }

    /** Drops the stored switches: push back on, debug off. */
    public void clearPush() {
        this.prefs.edit().clear().apply();
    }
}
