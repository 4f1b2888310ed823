/*
 * Static entry points that read, store and watch configuration by passing calls to the ConfigStore
 * and ListenerRegistry singletons. Each method first hands the caller's context to GtcProvider
 * when running outside the main process, then forwards the call. Only getConfig validates its
 * argument, returning null unless appId, appKey, appSecret and config name are all non-empty.
 */
package com.getui.gtc.dyc.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.util.CommonUtil;
import com.getui.gtc.dyc.ConfigStore;
import com.getui.gtc.dyc.ListenerRegistry;
import com.getui.gtc.dyc.log.DycLogger;

import java.util.Map;

public class ConfigApi {

    public static Map<String, Map<String, String>> getAllConfigs(Context context) {
        // Outside the main process the given context is registered before any singleton is
        // touched; in the main process it is not set here.
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigStore.getInstance().getAll();
    }

    public static Map<String, String> getConfig(Context context, SdkConfig sdkConfig){
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        // A config that fails isValid never reaches the store, and the caller gets null.
        if(isValid(sdkConfig)) {
            return ConfigStore.getInstance().getConfig(sdkConfig);
        }
        return null;
    }

    public static Map<String, String> getConfigByKey(Context context, String key){
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        return ConfigStore.getInstance().getByKey(key);
    }

    public static void addListener(Context context, ConfigListener listener){
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ListenerRegistry.getInstance().add(listener);
    }

    public static void storeConfig(Context context, String confName, Map<String, String> configs){
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ConfigStore.getInstance().store(confName, configs);
    }

    // logs every missing required field, then reports whether all were present
    private static boolean isValid(SdkConfig config){
        boolean enabled = true;
        // TextUtils.isEmpty treats null and zero-length values alike, so either fails the check.
        if(TextUtils.isEmpty(config.getAppId())){
            enabled = false;
            // The config name is appended to each message; when it is null, Java string
            // concatenation writes the text "null".
            DycLogger.logError(H9e64959a._se_v1("").intern() + config.getConfigName());
        }
        if(TextUtils.isEmpty(config.getAppKey())){
            enabled = false;
            DycLogger.logError(H9e64959a._se_v1("").intern() + config.getConfigName());
        }
        if(TextUtils.isEmpty(config.getAppSecret())){
            enabled = false;
            DycLogger.logError(H9e64959a._se_v1("").intern() + config.getConfigName());
        }
        if(TextUtils.isEmpty(config.getConfigName())){
            enabled = false;
            DycLogger.logError(H9e64959a._se_v1("").intern() + config.getConfigName());
        }
        return enabled;
    }

    public static void removeListener(Context context, ConfigListener listener) {
        if (!CommonUtil.isMainProcess()) {
            GtcProvider.setContext(context);
        }
        ListenerRegistry.getInstance().remove(listener);
    }
}
