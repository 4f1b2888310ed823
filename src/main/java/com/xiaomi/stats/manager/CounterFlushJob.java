/*
 * One-shot job that UploadManager schedules after a counter record is added. When it runs, it
 * hands a CounterFlushTask to the manager's single-thread executor, but only if the summed counter
 * total from UploadManager.d is above zero.
 */
package com.xiaomi.stats.manager;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.ScheduledJobManager;

final class CounterFlushJob extends ScheduledJobManager.Job {
    public final UploadManager a;

    public CounterFlushJob(UploadManager uploadManager) {
        this.a = uploadManager;
    }

    @Override
    public final String getId() {
        // The scheduler identifies this job by the returned id.
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public final void run() {
        // A total of zero or less means there is nothing to flush, so no task is queued.
        if (UploadManager.d(this.a) > 0) {
            UploadManager.c(this.a).execute(new CounterFlushTask(this));
        }
    }
}
