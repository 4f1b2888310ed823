/*
 * Completes a void push task from a response error code. Zero completes it with a null result; any
 * other code fails it with an ApiException. Either way the exit is reported through PushBiUtil
 * with the context, the task URI and the response code.
 */
package com.huawei.hms.push.task;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.aaid.constant.ErrorEnum;
import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.log.HMSLog;

import unnamed.TaskResultSource;

public class ProfileTask extends BaseVoidTask {
    public ProfileTask(String uri, String request, String transactionId) {
        super(uri, request, transactionId);
    }

    @Override
    public void doExecute(PushClient pushClient, ResponseErrorCode responseErrorCode, String body, TaskResultSource<Void> taskResultSource) {
        String tag = H9e64959a._se_v1("").intern();
        // Only error code 0 counts as success.
        if (responseErrorCode.getErrorCode() == 0) {
            HMSLog.i(tag, H9e64959a._se_v1("").intern());
            taskResultSource.setResult(null);
        } else {
            HMSLog.e(tag, H9e64959a._se_v1("").intern() + responseErrorCode.getErrorCode());
            ErrorEnum fromCode = ErrorEnum.fromCode(responseErrorCode.getErrorCode());
            // A code that ErrorEnum knows becomes its predefined ApiException. An unmapped code is
            // wrapped in a Status with the raw code and the response's reason, so the caller still
            // sees both.
            if (fromCode != ErrorEnum.ERROR_UNKNOWN) {
                taskResultSource.setException(fromCode.toApiException());
            } else {
                taskResultSource.setException(new ApiException(new Status(responseErrorCode.getErrorCode(), responseErrorCode.getErrorReason())));
            }
        }
        // Runs after both branches, so there is one report per response, whether the task
        // succeeded or failed.
        PushBiUtil.reportExit(pushClient.getContext(), getUri(), responseErrorCode);
    }

    @Override
    public int getApiLevel() {
        return 2;
    }

    @Override
    public int getMinApkVersion() {
        return 50004300;
    }
}
