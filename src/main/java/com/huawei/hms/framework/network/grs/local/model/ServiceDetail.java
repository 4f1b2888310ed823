package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

// The named values of one service in a country entry
public class ServiceDetail {
    private String name;
    private Map<String, String> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
