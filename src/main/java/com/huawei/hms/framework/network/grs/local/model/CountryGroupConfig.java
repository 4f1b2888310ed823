package com.huawei.hms.framework.network.grs.local.model;

import java.util.Map;

// The key to URL values a service has for one country group
public class CountryGroupConfig {
    private String groupId;
    private Map<String, String> values;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Map<String, String> getValues() {
        return values;
    }

    public void setValues(Map<String, String> values) {
        this.values = values;
    }
}
