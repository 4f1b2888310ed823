package com.xiaomi.stats.manager;

/** Adds a counter record to the counter store, on the upload manager's executor. */
final class d implements Runnable {
    private final b manager;
    private final com.xiaomi.stats.data.CounterRecord record;

    d(b uploadManager, com.xiaomi.stats.data.CounterRecord counterRecord) {
        this.manager = uploadManager;
        this.record = counterRecord;
    }

    @Override
    public final void run() {
        b.a(this.manager, this.record);
    }
}
