package com.huawei.updatesdk.framework.store.request.bean;

// Told a request's response: first on the worker thread, then on the main thread
public interface RequestCallback {
    void onBackgroundResult(Request2 request, Response2 response);

    void onResult(Request2 request, Response2 response);
}
