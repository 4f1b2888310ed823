package com.huawei.updatesdk.event;

import com.huawei.updatesdk.intent.SafeIntent2;

// Told each status event: 0 finished, 1 progress changed, 2 install status
public interface StatusListener {
    void a(int event, SafeIntent2 intent);
}
