package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// The local route config read from the app's assets: version, expiry, countries and services
public class GrsLocalConfig {
    private String appName;
    private String version;
    private long expireTime;
    private String countryFormat;
    private final Map<String, CountryInfo> countries = new ConcurrentHashMap<>(16);
    private final Map<String, ServiceConfig> services = new ConcurrentHashMap<>(16);

    public String getAppName() {
        return appName;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setCountryFormat(String countryFormat) {
        this.countryFormat = countryFormat;
    }

    public void putCountry(String name, CountryInfo country) {
        countries.put(name, country);
    }

    public void putService(String name, ServiceConfig service) {
        services.put(name, service);
    }

    public ServiceConfig getService(String name) {
        return name == null ? null : services.get(name);
    }
}
