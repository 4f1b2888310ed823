package com.xiaomi.stats.manager;

/** Adds an event record to the event store, on the upload manager's executor. */
final class AddEventTask implements Runnable {
    private final UploadManager manager;
    private final com.xiaomi.stats.data.EventRecord record;

    AddEventTask(UploadManager uploadManager, com.xiaomi.stats.data.EventRecord eventRecord) {
        this.manager = uploadManager;
        this.record = eventRecord;
    }

    @Override
    public final void run() {
        UploadManager.a(this.manager, this.record);
    }
}
