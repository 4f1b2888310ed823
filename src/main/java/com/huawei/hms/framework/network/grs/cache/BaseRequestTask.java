package com.huawei.hms.framework.network.grs.cache;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;

import java.util.concurrent.Callable;

// One request to one route server URL
public class BaseRequestTask {
    private final String url;
    private final int index;
    private final ResultCallback callback;
    private final Context context;
    private final String serviceName;
    private final GrsBaseInfo baseInfo;
    private final GrsPreferences preferences;

    public BaseRequestTask(String url, int index, ResultCallback callback, Context context, String serviceName,
                           GrsBaseInfo baseInfo, GrsPreferences preferences) {
        this.url = url;
        this.index = index;
        this.callback = callback;
        this.context = context;
        this.serviceName = serviceName;
        this.baseInfo = baseInfo;
        this.preferences = preferences;
    }

    public String getUrl() {
        return url;
    }

    public int getIndex() {
        return index;
    }

    public ResultCallback getCallback() {
        return callback;
    }

    public Context getContext() {
        return context;
    }

    public String getServiceName() {
        return serviceName;
    }

    public GrsPreferences getPreferences() {
        return preferences;
    }

    // a POST carrying the stored service list when there is a store, else a GET
    public Callable<GrsResponse> getCallable() {
        if (preferences != null) {
            return new GrsPostTask(url, index, callback, context, serviceName, baseInfo, preferences);
        }
        return new GrsGetTask(url, index, callback, context, serviceName, baseInfo);
    }
}
