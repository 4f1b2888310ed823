package com.huawei.updatesdk.service.otaupdate;

import java.util.Locale;

// The countries and server domain the update SDK works with
public final class OtaUpdateConfig {
    private static final OtaUpdateConfig INSTANCE = new OtaUpdateConfig();

    private volatile String serviceCountry;
    private volatile String domain;

    public static OtaUpdateConfig getInstance() {
        return INSTANCE;
    }

    // the device's country
    public String getHomeCountry() {
        return Locale.getDefault().getCountry();
    }

    public String getServiceCountry() {
        return serviceCountry;
    }

    public void setServiceCountry(String serviceCountry) {
        this.serviceCountry = serviceCountry;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }
}
