package com.huawei.updatesdk.framework.store.request.bean;

import android.text.TextUtils;

import com.huawei.updatesdk.endpoint.ProviderFactory;
import com.huawei.updatesdk.support.app.context.AppContextHolder;

// A request to the update server: its method (which names the response type), body and URL
public abstract class Request2 {
    private static volatile String serverUrl;

    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public abstract String getMethod();

    public abstract String getRequestBody();

    // the URL set for the server, else the one the endpoint provider resolves
    public String getUrl() {
        String url = serverUrl;
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return ProviderFactory.getProvider(getMethod()).getUrl(AppContextHolder.getInstance().getContext());
    }
}
