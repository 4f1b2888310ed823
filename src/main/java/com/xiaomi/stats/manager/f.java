package com.xiaomi.stats.manager;

/** The delayed event flush: writes the pending event records to files. */
final class f implements Runnable {
    private final EventFlushJob a;

    f(EventFlushJob flushJob) {
        this.a = flushJob;
    }

    @Override
    public final void run() {
        UploadManager.b(this.a.a);
    }
}
