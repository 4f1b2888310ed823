package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.SafeIntent2;

// Hands status events to the registered listeners
public interface StatusDispatcher {
    void a(int event, SafeIntent2 intent);

    void a(StatusListener listener);

    void b(StatusListener listener);
}
