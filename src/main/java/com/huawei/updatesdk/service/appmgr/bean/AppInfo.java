package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.store.request.bean.Response2;

// The update the server offers: where it is, its hash and size, and the server's country and token
public class AppInfo extends Response2 {
    public String packageName;
    public int versionCode;
    public String downloadUrl;
    public String sha256;
    public long size;
    public String countryCode;
    public String token;

    public String getCountryCode() {
        return countryCode;
    }

    public String getToken() {
        return token;
    }
}
