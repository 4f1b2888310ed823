/*
 * Builds, signs, logs and sends the push service's HTTP requests. The constructor joins one host
 * prefix to a path for each endpoint, and switches every URL to a second prefix on overseas
 * devices. Each build method puts its arguments into an insertion-ordered map, signs a copy of it
 * with SignUtils.getSign, adds the sign to that copy, writes it to DebugLogger and then runs it as
 * a GET, POST or upload through TokenRequest. Every build method returns whatever execute()
 * returns. The sign covers the parameters put before it, so the map that is sent is the signed map
 * plus the sign entry.
 */
package com.meizu.cloud.pushsdk.platform.request;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.PushResult;
import com.meizu.cloud.pushsdk.networking.TokenRequest;
import com.meizu.cloud.pushsdk.platform.SignUtils;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the endpoint URLs as per-instance state; only the constructor assigns them, so they are
 * fixed for the life of the factory.
 */
public class PushRequestFactory {
    /**
     * Host part shared by the URL fields below; the constructor may replace it on overseas
     * devices, and the URLs are then rebuilt from the new value.
     */
    private String urlPrefix = StringDecryptor._se_v1("")
            .intern();
    /**
     * Each URL field is null until the constructor sets it to urlPrefix plus its path, and the
     * constructor sets every one of them.
     */
    private String registerUrl = null;
    private String unregisterUrl = null;
    private String subscribeUrl = null;
    private String unsubscribeUrl = null;
    private String statsUrl = null;
    private String flagUrl = null;
    private String fourParamUrl = null;
    private String threeParamUrl = null;
    private String tagSubscribeUrl = null;
    private String tagUrl = null;
    private String aliasUrl = null;
    private String aliasUnbindUrl = null;
    private String tagSetUrl = null;
    private String uploadUrl = null;

    /**
     * Each path is kept in a local variable so that the overseas branch can join it to the new
     * prefix without fetching it from StringDecryptor again.
     */
    public PushRequestFactory(Context context) {
        String registerPath = StringDecryptor._se_v1("")
                .intern();
        registerUrl = urlPrefix + registerPath;
        String unRegisterPath = StringDecryptor._se_v1("")
                .intern();
        unregisterUrl = urlPrefix + unRegisterPath;
        String subscribePath = StringDecryptor._se_v1("")
                .intern();
        subscribeUrl = urlPrefix + subscribePath;
        String unsubscribePath = StringDecryptor._se_v1("")
                .intern();
        unsubscribeUrl = urlPrefix + unsubscribePath;
        String statsPath = StringDecryptor._se_v1("")
                .intern();
        statsUrl = urlPrefix + statsPath;
        String flagPath = StringDecryptor._se_v1("")
                .intern();
        flagUrl = urlPrefix + flagPath;
        String pushFourParamPath = StringDecryptor._se_v1("")
                .intern();
        fourParamUrl = urlPrefix + pushFourParamPath;
        String pushThreeParamPath = StringDecryptor._se_v1("")
                .intern();
        threeParamUrl = urlPrefix + pushThreeParamPath;
        String tagSubscribePath = StringDecryptor._se_v1("")
                .intern();
        tagSubscribeUrl = urlPrefix + tagSubscribePath;
        String tagPath = StringDecryptor._se_v1("")
                .intern();
        tagUrl = urlPrefix + tagPath;
        String aliasPath = StringDecryptor._se_v1("")
                .intern();
        aliasUrl = urlPrefix + aliasPath;
        String aliasUnbindPath = StringDecryptor._se_v1("")
                .intern();
        aliasUnbindUrl = urlPrefix + aliasUnbindPath;
        String tagSetPath = StringDecryptor._se_v1("")
                .intern();
        tagSetUrl = urlPrefix + tagSetPath;
        String uploadPath = StringDecryptor._se_v1("")
                .intern();
        uploadUrl = urlPrefix + uploadPath;
        // Called once per factory, after the URLs are first built and before the overseas check;
        // no build method can run before this because all of them are instance methods.
        TokenRequest.init();
        // overseas devices use another host for every endpoint
        if (MzSystemUtils.isOverseas()) {
            urlPrefix = StringDecryptor._se_v1("")
                    .intern();
            // Every URL has to be rebuilt here, because each was joined from the old prefix, and
            // assigning urlPrefix alone would leave those strings unchanged.
            registerUrl = urlPrefix + registerPath;
            unregisterUrl = urlPrefix + unRegisterPath;
            subscribeUrl = urlPrefix + subscribePath;
            unsubscribeUrl = urlPrefix + unsubscribePath;
            statsUrl = urlPrefix + statsPath;
            flagUrl = urlPrefix + flagPath;
            fourParamUrl = urlPrefix + pushFourParamPath;
            threeParamUrl = urlPrefix + pushThreeParamPath;
            tagSubscribeUrl = urlPrefix + tagSubscribePath;
            tagUrl = urlPrefix + tagPath;
            aliasUrl = urlPrefix + aliasPath;
            aliasUnbindUrl = urlPrefix + aliasUnbindPath;
            tagSetUrl = urlPrefix + tagSetPath;
            uploadUrl = urlPrefix + uploadPath;
        }
    }

    /**
     * Sends appId and pushId plus their sign by POST to registerUrl.
     */
    public PushResult buildRegisterRequest(String appId, String appSecret, String pushId) {
        // LinkedHashMap keeps insertion order, so the order of these puts is the order in which
        // the entries are signed, logged and added to the request.
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        // The copy is taken before signing so the sign is computed over appId and pushId only; the
        // sign entry is then added to the copy alone, which leaves originalParams without it.
        LinkedHashMap<String, String> brandPushParams =  new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        // All of the logging goes through DebugLogger.i with a tag from StringDecryptor, after the
        // sign is added, so each logged map matches the one that is sent.
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(registerUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Signs appId, pushId, the count and a two-way flag value, then POSTs them to statsUrl.
     */
    public PushResult buildStatsRequest(String appId, String appSecret, String pushId, int count, boolean isPushId) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        // The count is sent as decimal text: 5 becomes "5" and -1 becomes "-1", with no range
        // check.
        String countValue = String.valueOf(count);
        originalParams.put(StringDecryptor._se_v1("").intern(), countValue);
        // isPushId chooses between two strings, and both go under the same key, so that key is
        // present in the request either way.
        String strPushId = isPushId ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern();
        originalParams.put(StringDecryptor._se_v1("").intern(), strPushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        // Like buildFlagRequest, and unlike the other methods, this log line also carries the
        // target URL.
        String log = statsUrl
                + StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(statsUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Signs only appId and appKey, and the signing key is a string from StringDecryptor, not an
     * argument. The file is sent along with the parameters through TokenRequest.upload.
     */
    public PushResult<String> buildUploadRequest(String appId, String appKey, String pushId, File file) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), appKey);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams,
                StringDecryptor._se_v1("")
                .intern());
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        // pushId is put after the sign is computed, so it is not covered by the sign. It is added
        // only when non-null and non-empty, because TextUtils.isEmpty is true for both.
        if (!TextUtils.isEmpty(pushId)) {
            brandPushParams.put(StringDecryptor._se_v1("").intern(), pushId);
        }
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        // The target URL here comes from StringDecryptor, not from a field, so neither urlPrefix
        // nor the overseas switch changes it.
        return TokenRequest.upload(StringDecryptor._se_v1("")
                .intern())
                .addParams(brandPushParams)
                .addFile(StringDecryptor._se_v1("").intern(), file)
                .build().execute();
    }

    /**
     * Same shape as buildRegisterRequest, with the fourth argument signed and sent under a third
     * key, by POST to fourParamUrl.
     */
    public PushResult buildFourParamRequest(String appId, String appSecret, String pushId, String four) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        originalParams.put(StringDecryptor._se_v1("").intern(), four);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(fourParamUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Signs appId, pushId and a value chosen by isPushId, then POSTs them to flagUrl; the choice
     * works as it does in buildStatsRequest.
     */
    public PushResult buildFlagRequest(String appId, String appSecret, String pushId, boolean isPushId) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        String strPushId = isPushId ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern();
        originalParams.put(StringDecryptor._se_v1("").intern(), strPushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = flagUrl
                + StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(flagUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Signs appId and pushId and sends them with GET, not POST, to unregisterUrl.
     */
    public PushResult buildUnregisterRequest(String appId, String appSecret, String pushId) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.get(unregisterUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Mirrors buildFourParamRequest, with the third argument under its own key, POSTed to
     * threeParamUrl.
     */
    public PushResult buildThreeParamRequest(String appId, String appSecret, String pushId, String three) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        originalParams.put(StringDecryptor._se_v1("").intern(), three);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(threeParamUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Signs appId and pushId and sends them with GET.
     */
    public PushResult  buildSubscribeRequest(String appId, String appSecret, String pushId) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.get(unsubscribeUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Unlike the other methods, this one also puts the app secret into the request, so the secret
     * is both inside the signed map and the key handed to getSign.
     */
    public PushResult  buildAliasRequest(String appId, String appSecret, String aliasAction, String pushId) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        // The key is held in a local variable so the same key can be removed from the log copy
        // below.
        String secretKey = StringDecryptor._se_v1("").intern();
        originalParams.put(secretKey, appSecret);
        // aliasAction and pushId follow the secret, so the map iterates as appId, secret, action,
        // pushId and then the sign.
        originalParams.put(StringDecryptor._se_v1("").intern(), aliasAction);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        // the log shows the request without the app secret
        LinkedHashMap<String, String> logParams = new LinkedHashMap<>(brandPushParams);
        // Removing the key from the copy only; brandPushParams, which is sent, still carries the
        // secret.
        logParams.remove(secretKey);
        String log = StringDecryptor._se_v1("")
                .intern() + logParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(aliasUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * Signs appId and pushId and sends them by POST.
     */
    public PushResult  buildUnsubscribeRequest(String appId, String appSecret, String pushId) {
        LinkedHashMap<String, String>  originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(tagSubscribeUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * aliasList is signed and sent as a single string value, so any joining of several aliases is
     * left to the caller; the request is POSTed to aliasUnbindUrl.
     */
    public PushResult  buildAliasUnbindRequest(String appId, String appSecret, String pushId, String aliasList) {
        LinkedHashMap<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        originalParams.put(StringDecryptor._se_v1("").intern(), aliasList);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.post(aliasUnbindUrl)
                .addParams(brandPushParams).build()
                .execute();
    }

    /**
     * originalParams is declared as Map here, but it is still a LinkedHashMap, so the copy keeps
     * its order. The request goes by GET to tagUrl.
     */
    public PushResult buildTagRequest(String appId, String appSecret, String pushId) {
        Map<String, String> originalParams = new LinkedHashMap<>();
        originalParams.put(StringDecryptor._se_v1("").intern(), appId);
        originalParams.put(StringDecryptor._se_v1("").intern(), pushId);
        LinkedHashMap<String, String> brandPushParams = new LinkedHashMap<>(originalParams);
        String sign = SignUtils.getSign(originalParams, appSecret);
        brandPushParams.put(StringDecryptor._se_v1("").intern(), sign);
        String log = StringDecryptor._se_v1("")
                .intern() + brandPushParams;
        DebugLogger.i(StringDecryptor._se_v1("").intern(), log);
        return TokenRequest.get(tagUrl)
                .addParams(brandPushParams).build()
                .execute();
    }
}
