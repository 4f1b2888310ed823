/*
 * One-shot job that UploadManager schedules after an event record is added. When it runs, it hands
 * an EventFlushTask to the manager's single-thread executor, but only if at least one event is
 * buffered.
 */
package com.xiaomi.stats.manager;

import apkmanager.stringen.v1.StringDecryptor;

import com.xiaomi.push.ScheduledJobManager;

final class EventFlushJob extends ScheduledJobManager.Job {
    public final UploadManager a;

    public EventFlushJob(UploadManager uploadManager) {
        this.a = uploadManager;
    }

    @Override
    public final String getId() {
        // The scheduler identifies this job by the returned id.
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public final void run() {
        // An empty buffer means there is nothing to send, so no task is queued.
        if (UploadManager.a(this.a) > 0) {
            UploadManager.c(this.a).execute(new EventFlushTask(this));
        }
    }
}
