package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import io.flutter.plugin.common.MethodChannel;

// Answers the value stored under a key in the app's private storage, or null.
public class StorageHandler {
    private final SharedPreferences prefs;

    public StorageHandler(Context context) {
        this.prefs = context.getSharedPreferences("storage", Context.MODE_PRIVATE);
    }

    public void handle(MethodChannel.Result result, String key) {
        result.success(prefs.getAll().get(key));
    }
}
