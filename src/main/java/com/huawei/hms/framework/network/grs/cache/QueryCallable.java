package com.huawei.hms.framework.network.grs.cache;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

// Runs a Dispatcher's query on the executor, so that the caller can bound it with a timeout
final class QueryCallable implements Callable<GrsResponse> {
    private final Dispatcher dispatcher;
    private final ExecutorService executor;
    private final String url;
    private final GrsPreferences type;

    QueryCallable(Dispatcher dispatcher, ExecutorService executor, String url, GrsPreferences type) {
        this.dispatcher = dispatcher;
        this.executor = executor;
        this.url = url;
        this.type = type;
    }

    @Override
    public GrsResponse call() {
        return Dispatcher.executeQuery(dispatcher, executor, url, type);
    }
}
