package com.huawei.updatesdk.service.appmgr.bean;

import com.huawei.updatesdk.framework.store.request.bean.Response2;

// A response that carries one app entry
public class AppBean extends Response2 {
    public AppInfo app;
}
