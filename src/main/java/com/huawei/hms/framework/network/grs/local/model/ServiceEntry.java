package com.huawei.hms.framework.network.grs.local.model;

import java.util.Set;

// A service or a country group read from the local config: its name, URL, mode and countries
public class ServiceEntry {
    private String name;
    private String url;
    private String mode;
    private String id;
    private String groupId;
    private String description;
    private Set<String> countries;

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Set<String> getCountries() {
        return countries;
    }

    public void setCountries(Set<String> countries) {
        this.countries = countries;
    }
}
