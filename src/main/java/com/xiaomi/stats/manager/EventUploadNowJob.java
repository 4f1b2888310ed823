package com.xiaomi.stats.manager;

import com.xiaomi.push.EventUploadJob;
import com.xiaomi.push.ScheduledJobManager;

/** Runs an overdue event upload once, on the upload manager's executor. */
final class EventUploadNowJob extends ScheduledJobManager.Job {
    private final UploadManager manager;
    private final EventUploadJob job;

    EventUploadNowJob(UploadManager uploadManager, EventUploadJob uploadJob) {
        this.manager = uploadManager;
        this.job = uploadJob;
    }

    @Override
    public final String getId() {
        return "event-upload-now";
    }

    @Override
    public final void run() {
        UploadManager.c(this.manager).execute(this.job);
    }
}
