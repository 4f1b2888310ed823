package com.getui.gtc.api;

import java.util.LinkedHashMap;
import java.util.Map;

/** An SDK module registered with GTC: its name, version, app, client id, config server and stub classes. */
public final class SdkInfo {
    private String moduleName;
    private String version;
    private String appid;
    private String cid;
    private String psUrl;
    /** Stub class names of the module, each with whether it must be loaded. */
    private final Map<String, Boolean> stubs = new LinkedHashMap<>();

    private SdkInfo() {
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public String getCid() {
        return cid;
    }

    public String getPsUrl() {
        return psUrl;
    }

    public static final class Builder {
        private final SdkInfo info = new SdkInfo();

        public Builder moduleName(String moduleName) {
            info.moduleName = moduleName;
            return this;
        }

        public Builder version(String version) {
            info.version = version;
            return this;
        }

        public Builder appid(String appid) {
            info.appid = appid;
            return this;
        }

        public Builder cid(String cid) {
            info.cid = cid;
            return this;
        }

        public Builder psUrl(String psUrl) {
            info.psUrl = psUrl;
            return this;
        }

        public Builder addStub(String className, boolean required) {
            info.stubs.put(className, required);
            return this;
        }

        public SdkInfo build() {
            return info;
        }
    }
}
