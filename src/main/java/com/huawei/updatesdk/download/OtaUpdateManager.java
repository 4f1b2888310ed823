package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.core.endpoint.DynamicProviderFactory;
import com.huawei.updatesdk.b.g.TaskManager;
import com.huawei.updatesdk.framework.app.store.request.Request;
import com.huawei.updatesdk.framework.app.store.request.RequestCallback;
import com.huawei.updatesdk.framework.app.store.request.Response;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateInfo;

public class OtaUpdateManager
{
    private static OtaUpdateInfo otaUpdateInfo;

    public static OtaUpdateInfo getOtaUpdateInfo()
    {
        return otaUpdateInfo;
    }

    public static void setOtaUpdateInfo(OtaUpdateInfo otaUpdateInfo)
    {
        OtaUpdateManager.otaUpdateInfo = otaUpdateInfo;
    }

    public static void checkUpdate(boolean appUpdate)
    {
        AppInfoRequest request = new AppInfoRequest(appUpdate ? OtaUpdateConfig.getInstance().getHomeCountry() : null);
        TaskManager.createTask(request, new UpdateCheckCallback(appUpdate));
    }

    public static class UpdateCheckCallback implements RequestCallback
    {
        private boolean silent;

        public UpdateCheckCallback(boolean silent)
        {
            this.silent = silent;
        }

        @Override
        public void onRequestStart(Request request, Response response)
        {

        }

        @Override
        public void onRequestComplete(Request request, Response checkUpdateResult)
        {
            OtaUpdateInfo otaUpdateInfo = OtaUpdateManager.getOtaUpdateInfo();
            if (otaUpdateInfo == null)
                return;

            if (!(checkUpdateResult instanceof AppInfoResponse))
            {
                otaUpdateInfo.onInvalidResponse(checkUpdateResult.getResponseCode());
                return;
            }
            AppInfoResponse appInfoResponse = (AppInfoResponse) checkUpdateResult;
            if (!appInfoResponse.isSuccessful())
            {
                otaUpdateInfo.onRequestFailed(checkUpdateResult.getResponseCode());
                return;
            }
            AppInfo appInfo = appInfoResponse.getAppInfo();
            if (appInfo == null)
            {
                otaUpdateInfo.onInvalidResponse(checkUpdateResult.getResponseCode());
                return;
            }

            if (!this.silent)
            {
                DynamicProviderFactory.getProvider(StringDecryptor._se_v1("").intern())
                        .onUrlResolved(appInfo.getCountryCode());
            }

            otaUpdateInfo.onUpdateInfo(appInfo);
        }
    }
}
