package com.xiaomi.push;

import android.content.Context;

/** The periodic event upload: sends the cached event files. */
public final class EventUploadJob extends ScheduledJobManager.Job {
    private final Context context;

    public EventUploadJob(Context context) {
        this.context = context;
    }

    @Override
    public final String getId() {
        return "event-upload";
    }

    @Override
    public final void run() {
        com.xiaomi.stats.manager.UploadManager uploadManager = com.xiaomi.stats.manager.UploadManager.a(this.context);
        if (uploadManager.g != null) {
            uploadManager.g.sendCachedFiles();
        }
    }
}
