package com.huawei.updatesdk.service.appmgr.bean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.updatesdk.net.support.UserAgent;
import com.huawei.updatesdk.cache.ApkHashCache;
import com.huawei.updatesdk.device.BaseDeviceInfo;
import com.huawei.updatesdk.device.VerifyConfigFactory;
import com.huawei.updatesdk.framework.store.request.bean.Request2;
import com.huawei.updatesdk.support.app.context.AppContextHolder;

import org.json.JSONException;
import org.json.JSONObject;

// Asks the update server about this app: its package, version and APK hash, the device and the country
public class AppInfoRequest extends Request2 {
    // The response types are registered (TypeRegistry) under hidden names, "" at run time: the
    // check's method carries the same name so that its response type is found.
    private static final String METHOD = "";

    private final String country;

    public AppInfoRequest(String country) {
        this.country = country;
    }

    @Override
    public String getMethod() {
        return METHOD;
    }

    @Override
    public String getRequestBody() {
        JSONObject body = new JSONObject();
        try {
            Context context = AppContextHolder.getInstance().getContext();
            body.put("country", country);
            if (context != null) {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                body.put("packageName", info.packageName);
                body.put("versionCode", info.versionCode);
                body.put("apkHash", ApkHashCache.getInstance().getApkHash(info));
            }
            BaseDeviceInfo device = VerifyConfigFactory.getConfig();
            body.put("deviceType", device.getType());
            body.put("productModel", device.getProductModel());
            body.put("userAgent", UserAgent.a());
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            // the fields so far are sent
        }
        return body.toString();
    }
}
