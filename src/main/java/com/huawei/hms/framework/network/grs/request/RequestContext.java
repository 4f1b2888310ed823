package com.huawei.hms.framework.network.grs.request;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.remote.RequestScheduler;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;

// The app's route state: the answer cache, the request scheduler and the store of requested services
public class RequestContext {
    public static final String EXPIRE_SUFFIX = "#expire";

    private static RequestContext instance;

    private final GrsPreferences cache;
    private final GrsPreferences store;
    private final RequestScheduler scheduler = new RequestScheduler();

    private RequestContext(Context context) {
        this.cache = new GrsPreferences(context, "grs_cache");
        this.store = new GrsPreferences(context, "grs_services");
        scheduler.a(this);
    }

    public static synchronized RequestContext getInstance(Context context) {
        if (instance == null) {
            instance = new RequestContext(context.getApplicationContext());
        }
        return instance;
    }

    public GrsPreferences a() {
        return cache;
    }

    public RequestScheduler b() {
        return scheduler;
    }

    public GrsPreferences c() {
        return store;
    }

    // keeps a successful answer and its expiry, and ends the request in flight
    public void onSuccess(GrsBaseInfo baseInfo, GrsResponse response, Context context, GrsReportInfo reportInfo) {
        String key = baseInfo.getGrsParasKey(false, true, context);
        cache.b(key, response.i());
        cache.b(key + EXPIRE_SUFFIX, response.a());
        scheduler.a(key);
    }
}
