package com.xiaomi.stats.manager;

import com.xiaomi.push.ao;
import com.xiaomi.push.k;

/** Runs an overdue counter upload once, on the upload manager's executor. */
final class j extends k.a {
    private final b manager;
    private final ao job;

    j(b uploadManager, ao uploadJob) {
        this.manager = uploadManager;
        this.job = uploadJob;
    }

    @Override
    public final String a() {
        return "counter-upload-now";
    }

    @Override
    public final void run() {
        b.c(this.manager).execute(this.job);
    }
}
