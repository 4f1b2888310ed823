/*
 * Supplies a URL provider whose token lives in one static field shared by every instance. When
 * URLs load and no token is held, it builds one through ServiceVerifyKit from the device verify
 * config and, for a single URL, that URL's package name. If that yields nothing, it falls back to
 * an app-info request against the default URL. A resolved URL overwrites the token outright, and
 * getCountry returns whatever the field holds.
 */
package com.huawei.updatesdk.endpoint;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.appgallery.serviceverifykit.api.ServiceVerifyKit;
import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.net.task.UpdateCheckTask;
import com.huawei.updatesdk.framework.store.request.bean.Request2;
import com.huawei.updatesdk.framework.store.request.bean.Response2;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.service.appmgr.bean.AppInfo;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoRequest;
import com.huawei.updatesdk.service.appmgr.bean.AppInfoResponse;
import com.huawei.updatesdk.device.BaseDeviceInfo;
import com.huawei.updatesdk.device.VerifyConfigFactory;
import com.huawei.updatesdk.utils.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceVerifyProvider extends GrsUrlProvider {

    /**
     * Static, so a value set through any instance is seen by all of them until it is overwritten.
     */
    private static String verifyToken;

    private String createVerifyToken(final List<String> urls) {
        String retToken = null;
        final String localTag = StringDecryptor._se_v1("").intern();
        try {
            final Context context = AppContextHolder.getInstance().getContext();
            final ServiceVerifyKit.Builder verifyBuilder = new ServiceVerifyKit.Builder();
            final Intent intent = new Intent(StringDecryptor._se_v1("").intern());
            verifyBuilder.c(context).e(intent, ServiceVerifyKit.Builder.ComponentType.ACTIVITY);
            // Only a single entry is resolved into a target package
            if (!com.huawei.updatesdk.utils.FormatUtils.isEmpty(urls) && urls.size() < 2) {
                List<String> packageNames = new ArrayList<String>();
                for (String url : urls) {
                    String packageName = PackageUtils.getPackageName(context, url);
                    // URLs whose package name comes back empty are dropped, and the list is passed
                    // on only if at least one name remains.
                    if (!TextUtils.isEmpty(packageName)) {
                        packageNames.add(packageName);
                    }
                }
                if (!com.huawei.updatesdk.utils.FormatUtils.isEmpty(packageNames)) {
                    verifyBuilder.d(packageNames);
                }
            }
            BaseDeviceInfo verifyConfig = VerifyConfigFactory.getConfig();
            // Every config value is added with the same key, one call per value.
            for (String configItem : verifyConfig.getVerifyValues()) {
                verifyBuilder.a(verifyConfig.getVerifyKey(), configItem);
            }
            retToken = verifyBuilder.b();
            UpdateLog.logInfo(localTag, StringDecryptor._se_v1("").intern() +retToken);
        } catch (Throwable e) {
            UpdateLog.logWarn(localTag, StringDecryptor._se_v1("").intern() +e.toString());
        }
        return retToken;
    }

    private void refreshVerifyInfo() {
        // Sets the static server URL on Request2 to this provider's default URL before the request
        // is built.
        Request2.setServerUrl(getDefaultUrl(AppContextHolder.getInstance().getContext()));
        AppInfoRequest appInfoReq = new AppInfoRequest(null);
        UpdateCheckTask checkTask = new UpdateCheckTask(appInfoReq, null);
        Response2 response = checkTask.requestWithRetries();
        // Only a successful response is read; on failure the token keeps its old value and nothing
        // is logged.
        if (response.isSuccess()) {
            AppInfo appInfo = ((AppInfoResponse)response).getAppInfo();
            final String localTag = StringDecryptor._se_v1("").intern();
            String logStr = null;
            // A successful response without app info only logs the response and leaves the token
            // unchanged.
            if (appInfo != null) {
                verifyToken = ((AppInfoResponse)response).getAppInfo().getToken();
                logStr = StringDecryptor._se_v1("").intern() +verifyToken;
            } else {
                logStr = StringDecryptor._se_v1("").intern() +response.toString();
            }
            UpdateLog.logInfo(localTag, logStr);
        }
    }

    @Override
    public String getGrsServiceName() {
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public String getDefaultUrl(Context context) {
        return com.huawei.updatesdk.utils.ResourceUtils.d(context, StringDecryptor._se_v1("").intern());
    }

    @Override
    public String getCountry() {
        return verifyToken;
    }

    @Override
    public void onUrlsLoaded(final List<String> urls) {
        // A non-empty token makes this a no-op, so token creation runs only while the field is
        // empty.
        if (!TextUtils.isEmpty(verifyToken)) {
            return;
        }
        verifyToken = createVerifyToken(urls);
        // The network fallback runs only when the kit produced no token.
        if (TextUtils.isEmpty(verifyToken)) {
            refreshVerifyInfo();
        }
        String logStr = StringDecryptor._se_v1("").intern() +verifyToken;
        UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), logStr);
    }

    @Override
    public void onUrlResolved (String url) {
        String logStr = StringDecryptor._se_v1("").intern() +url;
        UpdateLog.logInfo(StringDecryptor._se_v1("").intern(), logStr);
        // Replaces the token with no check, even when one is already set, so getCountry then
        // returns this URL.
        verifyToken = url;
    }

}
