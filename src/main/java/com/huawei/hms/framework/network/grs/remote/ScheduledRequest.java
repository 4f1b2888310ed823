package com.huawei.hms.framework.network.grs.remote;

import com.huawei.hms.framework.network.grs.cache.Dispatcher;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;

import java.util.concurrent.Callable;

// One scheduled route request: asks the route servers through a Dispatcher
public class ScheduledRequest implements Callable<GrsResponse> {
    private final RequestScheduler a;
    private final GrsReportInfo b;
    private final String c;
    private final GrsPreferences d;

    public ScheduledRequest(RequestScheduler manager, GrsReportInfo reportInfo, String serviceName, GrsPreferences preferences) {
        this.a = manager;
        this.b = reportInfo;
        this.c = serviceName;
        this.d = preferences;
    }

    @Override
    public GrsResponse call() {
        return new Dispatcher(b, RequestScheduler.b(a)).queryWithTimeout(RequestScheduler.a(a), c, d);
    }
}
