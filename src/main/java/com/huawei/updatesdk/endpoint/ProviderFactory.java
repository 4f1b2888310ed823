/*
 * Hands out one GrsUrlProvider per service name and keeps each in a shared concurrent map. One
 * matching name gets an AssetsUrlProvider and any other non-empty name a ServiceVerifyProvider; an
 * empty name gets a new ServiceVerifyProvider that is never stored.
 */
package com.huawei.updatesdk.endpoint;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProviderFactory {

    private static final Map<String, GrsUrlProvider> providers = new ConcurrentHashMap<String, GrsUrlProvider>();

    public static GrsUrlProvider getProvider(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return new ServiceVerifyProvider();
        }
        if (providers.containsKey(serviceName)) {
            return providers.get(serviceName);
        }
        providers.put(serviceName, StringDecryptor._se_v1("").intern().equals(serviceName) ?
                new AssetsUrlProvider() : new ServiceVerifyProvider());
        return providers.get(serviceName);
    }
}
