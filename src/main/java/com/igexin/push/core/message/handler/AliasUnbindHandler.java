/*
 * Reacts to a server message about unbinding an alias. When the JSON type field holds the expected
 * value, it reads the alias field and sn and passes both to PushManager2.onUnbindAlias. The raw
 * message is logged first, and handle returns true on every path.
 */
package com.igexin.push.core.message.handler;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushManager2;

import org.json.JSONObject;

public final class AliasUnbindHandler extends MessageHandler {
    private static final String logPrefix;

    static {
        logPrefix = com.igexin.push.config.SdkConfig.TAG + StringDecryptor._se_v1("").intern();
    }

    @Override
    public final boolean handle(Object extraData, JSONObject jsonObject) {
        String typeKey = StringDecryptor._se_v1("").intern();

        LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern() + jsonObject);

        try {
            // A message without a type key is accepted with no action taken.
            if (!jsonObject.has(typeKey)) {
                return true;
            }

            if (jsonObject.getString(typeKey).equals(StringDecryptor._se_v1("").intern())) {
                String aliasInfo = jsonObject.getString(StringDecryptor._se_v1("").intern());
                String sn = jsonObject.getString(StringDecryptor._se_v1("").intern());
                PushManager2.getInstance().onUnbindAlias(aliasInfo, sn);
            }
        } catch (Exception e) {
            LogHelper.log(logPrefix + StringDecryptor._se_v1("").intern() + e.toString());
        }

        return true;
    }
}
