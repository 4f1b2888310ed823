package com.xiaomi.stats.manager;

/** The delayed counter flush: saves the pending counter records to files. */
final class CounterFlushTask implements Runnable {
    private final CounterFlushJob a;

    CounterFlushTask(CounterFlushJob flushJob) {
        this.a = flushJob;
    }

    @Override
    public final void run() {
        UploadManager.e(this.a.a);
    }
}
