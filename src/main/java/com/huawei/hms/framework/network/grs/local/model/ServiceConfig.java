package com.huawei.hms.framework.network.grs.local.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

// One service of the local config: its country groups and their values
public class ServiceConfig {
    private String name;
    private String scope;
    private final Map<String, CountryGroupConfig> groupConfigs = new ConcurrentHashMap<>(16);
    private List<ServiceEntry> countryEntries;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void putGroupConfig(String groupId, CountryGroupConfig config) {
        groupConfigs.put(groupId, config);
    }

    public CountryGroupConfig getGroupConfig(String groupId) {
        return groupId == null ? null : groupConfigs.get(groupId);
    }

    public List<ServiceEntry> getCountryEntries() {
        return countryEntries;
    }

    public void setCountryEntries(List<ServiceEntry> countryEntries) {
        this.countryEntries = countryEntries;
    }
}
