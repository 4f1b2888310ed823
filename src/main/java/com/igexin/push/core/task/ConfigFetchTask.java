package com.igexin.push.core.task;

import android.util.Base64;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.crypto.Encoder;
import com.igexin.push.config.SdkConfigManager;
import com.igexin.push.config.ConfigParser;
import com.igexin.push.config.ConfigSaveTask;
import com.igexin.push.config.IdcConfigSaveTask;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.action.handler.IdcHelper;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.http.HttpRequest;

import org.json.JSONArray;

/**
 * Fetches remote SDK configuration. The reply is Base64-decoded with the DEFAULT flag, decoded
 * again by Encoder, then logged, queued for saving and parsed into live settings. The IDC config
 * array given to the constructor is also saved and turned into the IDC URL. Success resets the
 * last launch time to 0; a failed request or failed processing stamps the current time instead.
 */
public final class ConfigFetchTask extends HttpRequest {

    /**
     * 获取配置
     */

    public static final String placeholder = "";
    /**
     * Static, so every instance shares it and the most recently built task decides what onResponse
     * saves.
     */
    public static JSONArray idcConfigs;

    private static void setIdcConfigs(JSONArray configs) {
        idcConfigs = configs;
    }

    public ConfigFetchTask(String url, JSONArray configs) {
        super(url);
        setIdcConfigs(configs);
    }

    @Override
    public final void onResponse(byte[] bytes) throws Exception {
        // A null body does nothing, so the last launch time stays as it was.
        if (bytes != null) {
            try {
                byte[] buffer = Base64.decode(bytes, 0);
                byte[] content = Encoder.decode(buffer);
                String config = new String(content);
                LogHelper.log(StringDecryptor.decrypt("").intern() + config);
                SdkConfigManager configManager = SdkConfigManager.getInstance();
                TaskScheduler.getInstance().submit(new ConfigSaveTask(configManager, config), true, false);
                // The second argument asks ConfigParser to apply the parsed values.
                ConfigParser.parse(config, true);
                ConfigStore.getInstance().setLastLaunchTime(0L);
                SdkConfigManager idcManager = SdkConfigManager.getInstance();
                String idcConfig = idcConfigs.toString();
                TaskScheduler.getInstance().submit(new IdcConfigSaveTask(idcManager, idcConfig), true, false);
                // A null idcConfigs throws at toString above, so the catch runs after the config
                // was already saved and parsed.
                SDKUrlConfig.setIdcConfigUrl(IdcHelper.buildUrl(idcConfigs));
            } catch (Exception e) {
                // Stamps the current time and then rethrows, so the caller still sees the failure.
                ConfigStore.getInstance().setLastLaunchTime(System.currentTimeMillis());
                throw e;
            }
        }
    }

    @Override
    public final void onFailure(Exception e) {
        ConfigStore.getInstance().setLastLaunchTime(System.currentTimeMillis());
        LogHelper.log(StringDecryptor.decrypt("").intern() + e.toString());
    }

    @Override
    public final int getType() {
        return 0;
    }
}
