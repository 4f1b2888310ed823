package com.vivo.push.util;

import android.content.Context;

/** Other name of {@link PreferenceManager}. */
public class PreferenceUtil extends PreferenceManager {
    PreferenceUtil(Context context) {
        super(context);
    }
}
