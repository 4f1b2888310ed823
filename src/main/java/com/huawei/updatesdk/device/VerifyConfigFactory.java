package com.huawei.updatesdk.device;

public class VerifyConfigFactory {
    public static BaseDeviceInfo getConfig() {
        return new DeviceInfo();
    }
}
