package com.huawei.hms.framework.network.grs.model;

import com.huawei.hms.framework.network.grs.remote.f;

import java.util.concurrent.Future;

// A route request in flight, which later callers for the same key wait on
public class b {
    private final Future<f> a;

    public b(Future<f> future) {
        this.a = future;
    }

    public Future<f> a() {
        return a;
    }

    public boolean b() {
        return !a.isDone();
    }
}
