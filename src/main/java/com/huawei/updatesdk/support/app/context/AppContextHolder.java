package com.huawei.updatesdk.support.app.context;

import android.content.Context;

import java.io.File;

// The update SDK's application context, set once at start, and its storage directory
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private volatile Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    // the app's private files directory, "" before init
    public String getStoragePath() {
        Context ctx = context;
        File dir = ctx == null ? null : ctx.getFilesDir();
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
