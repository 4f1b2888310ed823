package com.xiaomi.stats.manager;

import com.xiaomi.push.CounterUploadJob;
import com.xiaomi.push.ScheduledJobManager;

/** Runs an overdue counter upload once, on the upload manager's executor. */
final class CounterUploadNowJob extends ScheduledJobManager.Job {
    private final UploadManager manager;
    private final CounterUploadJob job;

    CounterUploadNowJob(UploadManager uploadManager, CounterUploadJob uploadJob) {
        this.manager = uploadManager;
        this.job = uploadJob;
    }

    @Override
    public final String getId() {
        return "counter-upload-now";
    }

    @Override
    public final void run() {
        UploadManager.c(this.manager).execute(this.job);
    }
}
