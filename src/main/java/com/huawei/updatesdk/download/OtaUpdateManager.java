/*
 * Starts an app-info request through TaskManager and routes its outcome to the one listener held
 * in a static field. checkUpdate builds an AppInfoRequest and hands it, with an
 * UpdateCheckCallback, to TaskManager.a. When onResult fires, the callback reads whatever listener
 * setOtaUpdateInfo stored at that moment. If none is stored, the result is dropped, so the
 * listener must be registered before the response arrives.
 */
package com.huawei.updatesdk.download;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.endpoint.ProviderFactory;
import com.huawei.updatesdk.framework.store.request.bean.Request2;
import com.huawei.updatesdk.framework.store.request.bean.RequestCallback;
import com.huawei.updatesdk.framework.store.request.bean.Response2;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateConfig;
import com.huawei.updatesdk.service.otaupdate.OtaUpdateInfo;

public class OtaUpdateManager
{
    /**
     * One listener is shared by every check, and a new set call replaces it. Responses to requests
     * already sent therefore go to the newer listener.
     */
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
        // With appUpdate false, the request carries a null country instead of the home country.
        AppInfoRequest request = new AppInfoRequest(appUpdate ? OtaUpdateConfig.getInstance().getHomeCountry() : null);
        com.huawei.updatesdk.net.support.TaskManager.a(request, new UpdateCheckCallback(appUpdate));
    }

    public static class UpdateCheckCallback implements RequestCallback
    {
        /**
         * Holds checkUpdate's appUpdate flag. When it is false, onResult also hands the response's
         * country code to a provider.
         */
        private boolean silent;

        public UpdateCheckCallback(boolean silent)
        {
            this.silent = silent;
        }

        @Override
        public void onBackgroundResult(Request2 request, Response2 response)
        {

        }

        /**
         * Checks run in order. A wrong response type or missing app info goes to
         * onInvalidResponse, and an unsuccessful AppInfoResponse goes to onRequestFailed. Only a
         * successful response carrying app info reaches onUpdateInfo, and each branch passes the
         * response code.
         */
        @Override
        public void onResult(Request2 request, Response2 checkUpdateResult)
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
            if (!appInfoResponse.isSuccess())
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
                // Runs only for non-silent checks and before the listener is told, so the provider
                // receives the country code first.
                ProviderFactory.getProvider(StringDecryptor._se_v1("").intern())
                        .onUrlResolved(appInfo.getCountryCode());
            }

            otaUpdateInfo.onUpdateInfo(appInfo);
        }
    }
}
