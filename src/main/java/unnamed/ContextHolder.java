package unnamed;

import android.content.Context;

// Keeps the context in AppContextHolder, the one holder.
public class ContextHolder {

    public static void init(Context context) {
        if (context != null) {
            AppContextHolder.setContext(context);
        }
    }
}
