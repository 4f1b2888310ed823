package com.igexin.push.config;

// Keeps the IDC (data centre) list the config fetch was made with
public final class IdcConfigSaveTask extends ConfigSaveTask {
    public static final String KEY_IDC_CONFIG = "idcConfig";

    public IdcConfigSaveTask(SdkConfigManager manager, String idcConfig) {
        super(manager, KEY_IDC_CONFIG, idcConfig);
    }
}
