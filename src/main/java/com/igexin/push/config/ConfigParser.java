package com.igexin.push.config;

import com.igexin.log.LogHelper;

import org.json.JSONException;
import org.json.JSONObject;

// Reads the config the server sends (a JSON object) into RemoteConfig: each switch and interval it names is taken,
// the others keep their values (the keys are the project's own words, plain)
public final class ConfigParser {
    private ConfigParser() {
    }

    // fromServer: the text just came from the server (else it is the copy kept from before)
    public static void parse(String config, boolean fromServer) throws JSONException {
        JSONObject json = new JSONObject(config);
        RemoteConfig.reportEnabled = json.optBoolean("reportEnabled", RemoteConfig.reportEnabled);
        RemoteConfig.urlFeedbackEnabled = json.optBoolean("urlFeedbackEnabled", RemoteConfig.urlFeedbackEnabled);
        RemoteConfig.silentTimeEnabled = json.optBoolean("silentTimeEnabled", RemoteConfig.silentTimeEnabled);
        RemoteConfig.reportIntervalEnabled = json.optBoolean("reportIntervalEnabled", RemoteConfig.reportIntervalEnabled);
        RemoteConfig.transmitEnabled = json.optBoolean("transmitEnabled", RemoteConfig.transmitEnabled);
        RemoteConfig.heartbeatEnabled = json.optBoolean("heartbeatEnabled", RemoteConfig.heartbeatEnabled);
        RemoteConfig.feedbackEnabled = json.optBoolean("feedbackEnabled", RemoteConfig.feedbackEnabled);
        RemoteConfig.reportInterval = json.optInt("reportInterval", RemoteConfig.reportInterval);
        RemoteConfig.heartbeatInterval = json.optInt("heartbeatInterval", RemoteConfig.heartbeatInterval);
        RemoteConfig.pollInterval = json.optLong("pollInterval", RemoteConfig.pollInterval);
        RemoteConfig.maxRetryCount = json.optInt("maxRetryCount", RemoteConfig.maxRetryCount);
        RemoteConfig.trustedHosts = json.optString("trustedHosts", RemoteConfig.trustedHosts);
        SDKUrlConfig.biUploadServiceUrl = json.optString("biUploadUrl", SDKUrlConfig.biUploadServiceUrl);
        LogHelper.log("config " + (fromServer ? "from server" : "kept") + " " + json.length() + " keys");
    }
}
