package com.huawei.hms.framework.network.grs.cache;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;

// Told each route server's answer as it comes
public interface ResultCallback {
    void onResult(GrsResponse response);
}
