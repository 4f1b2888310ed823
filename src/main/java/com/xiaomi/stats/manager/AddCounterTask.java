package com.xiaomi.stats.manager;

/** Adds a counter record to the counter store, on the upload manager's executor. */
final class AddCounterTask implements Runnable {
    private final UploadManager manager;
    private final com.xiaomi.stats.data.CounterRecord record;

    AddCounterTask(UploadManager uploadManager, com.xiaomi.stats.data.CounterRecord counterRecord) {
        this.manager = uploadManager;
        this.record = counterRecord;
    }

    @Override
    public final void run() {
        UploadManager.a(this.manager, this.record);
    }
}
