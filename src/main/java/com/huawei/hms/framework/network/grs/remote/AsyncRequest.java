package com.huawei.hms.framework.network.grs.remote;

import com.huawei.hms.framework.network.grs.GrsCallback;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;

// An asynchronous route request: runs it and hands the answer to the callback
public class AsyncRequest implements Runnable {
    private final RequestScheduler a;
    private final GrsReportInfo b;
    private final String c;
    private final GrsPreferences d;
    private final GrsCallback e;

    public AsyncRequest(RequestScheduler manager, GrsReportInfo reportInfo, String serviceName, GrsPreferences preferences, GrsCallback callback) {
        this.a = manager;
        this.b = reportInfo;
        this.c = serviceName;
        this.d = preferences;
        this.e = callback;
    }

    @Override
    public void run() {
        RequestScheduler.a(a, a.a(b, c, d), e);
    }
}
