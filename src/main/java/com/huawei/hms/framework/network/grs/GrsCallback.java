package com.huawei.hms.framework.network.grs;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;

// Told the outcome of an asynchronous route request
public interface GrsCallback {
    void a();

    void a(GrsResponse response);
}
