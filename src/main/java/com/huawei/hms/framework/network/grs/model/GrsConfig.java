package com.huawei.hms.framework.network.grs.model;

import java.util.List;

// The route servers config: server URLs, request paths and the query timeout in seconds
public class GrsConfig {
    private List<String> servers;
    private String appPathFormat;
    private String configPath;
    private int timeout = 10;

    public List<String> getServers() {
        return servers;
    }

    public void a(List<String> servers) {
        this.servers = servers;
    }

    public String getAppPathFormat() {
        return appPathFormat;
    }

    public void b(String appPathFormat) {
        this.appPathFormat = appPathFormat;
    }

    public String getConfigPath() {
        return configPath;
    }

    public void a(String configPath) {
        this.configPath = configPath;
    }

    public int getTimeout() {
        return timeout;
    }

    public void a(int timeout) {
        this.timeout = timeout;
    }
}
