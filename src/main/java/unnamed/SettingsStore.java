package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// Small string settings in the app's private preferences.
public class SettingsStore {

    private static final String PREFS_NAME = "unnamed_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue, Context context) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(String key, String value, Context context) {
        prefs(context).edit().putString(key, value).apply();
    }
}
