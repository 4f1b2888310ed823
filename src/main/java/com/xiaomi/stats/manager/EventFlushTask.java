package com.xiaomi.stats.manager;

/** The delayed event flush: writes the pending event records to files. */
final class EventFlushTask implements Runnable {
    private final EventFlushJob a;

    EventFlushTask(EventFlushJob flushJob) {
        this.a = flushJob;
    }

    @Override
    public final void run() {
        UploadManager.b(this.a.a);
    }
}
