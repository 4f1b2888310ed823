package com.huawei.hms.framework.network.grs.local.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// One country of the local config with its service details and services
public class CountryInfo {
    private String country;
    private String serviceName;
    private final Map<String, ServiceDetail> details = new HashMap<>(16);
    private List<ServiceEntry> services;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void putDetail(String name, ServiceDetail detail) {
        details.put(name, detail);
    }

    public void setServices(List<ServiceEntry> services) {
        this.services = services;
    }
}
