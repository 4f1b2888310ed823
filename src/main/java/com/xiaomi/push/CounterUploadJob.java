package com.xiaomi.push;

import android.content.Context;

/** The periodic counter upload: sends the cached counter files. */
public final class CounterUploadJob extends ScheduledJobManager.Job {
    private final Context context;

    public CounterUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        return "counter-upload";
    }

    @Override
    public final void run() {
        com.xiaomi.stats.manager.UploadManager uploadManager = com.xiaomi.stats.manager.UploadManager.a(this.context);
        if (uploadManager.h != null) {
            uploadManager.h.sendCachedRecords();
        }
    }
}
