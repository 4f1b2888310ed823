package com.huawei.hms.push.task;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.internal.ResponseErrorCode;

import unnamed.TaskResultSource;

// A push request whose reply carries no value, only success or an error
public abstract class BaseVoidTask {
    private final String uri;
    private final String request;
    private final String transactionId;

    public BaseVoidTask(String uri, String request, String transactionId) {
        this.uri = uri;
        this.request = request;
        this.transactionId = transactionId;
    }

    public abstract void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body, TaskResultSource<Void> taskResultSource);

    public abstract int getApiLevel();

    public abstract int getMinApkVersion();

    public String getUri() {
        return uri;
    }
}
