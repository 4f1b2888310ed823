package com.huawei.hms.framework.network.grs.model;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;

import java.util.concurrent.Future;

// A route request in flight, which later callers for the same key wait on
public class InFlightRequest {
    private final Future<GrsResponse> a;

    public InFlightRequest(Future<GrsResponse> future) {
        this.a = future;
    }

    public Future<GrsResponse> a() {
        return a;
    }

    public boolean b() {
        return !a.isDone();
    }
}
