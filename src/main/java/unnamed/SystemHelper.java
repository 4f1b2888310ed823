package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SystemPlugin's helper. Its first logic is lost; it keeps one int setting in the app's
 * preferences: applyValue stores it, queryValue reads it back, performAction clears it.
 */
public final class SystemHelper {
    static final String PREFS = "system_plugin";
    static final String KEY_VALUE = "value";

    private SystemHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void applyValue(Context context, int value) {
        prefs(context).edit().putInt(KEY_VALUE, value).apply();
    }

    public static void performAction(Context context) {
        prefs(context).edit().remove(KEY_VALUE).apply();
    }

    public static Integer queryValue(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.contains(KEY_VALUE) ? prefs.getInt(KEY_VALUE, 0) : null;
    }
}
