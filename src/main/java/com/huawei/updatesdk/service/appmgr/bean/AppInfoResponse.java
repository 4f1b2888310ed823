package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.store.request.bean.Response2;

// The update check's response
public class AppInfoResponse extends Response2 {
    public AppInfo appInfo;

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
