package com.huawei.updatesdk.service.otaupdate;

import com.huawei.updatesdk.service.appmgr.bean.AppInfo;

// Told the outcome of an update check
public interface OtaUpdateInfo {
    void onUpdateInfo(AppInfo appInfo);

    void onRequestFailed(int responseCode);

    void onInvalidResponse(int responseCode);
}
