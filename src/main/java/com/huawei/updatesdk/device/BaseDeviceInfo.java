package com.huawei.updatesdk.device;

import java.util.List;

// The device facts an update check sends, and the key/values the service verification uses
public abstract class BaseDeviceInfo {
    public abstract String getServerTag();

    public abstract int getType();

    public abstract String getSecureValue();

    public abstract String getProductModel();

    public abstract List<String> getKeys();

    public String getVerifyKey() {
        return getServerTag();
    }

    public List<String> getVerifyValues() {
        return getKeys();
    }
}
