// Stand-in for the photo plugin's media database helper (a Flutter plugin, not served here): only the
// check the asset entity calls, whether media are found by relative path (Android 10 and later).
package com.fluttercandies.photo_manager.core.utils;

import android.os.Build;

public interface IDBUtils {
    Companion a_4 = new Companion();

    final class Companion {
        public boolean f() {
            return Build.VERSION.SDK_INT >= 29;
        }
    }
}
