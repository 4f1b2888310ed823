package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.local.model.GrsLocalConfig;
import com.huawei.hms.framework.network.grs.request.RequestContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// The local route config of each app package, loaded once from its assets
public class ServiceNames {
    private static final Map<String, ServiceNames> INSTANCES = new ConcurrentHashMap<>(16);

    private final LocalConfigLoader loader;

    private ServiceNames(LocalConfigLoader loader) {
        this.loader = loader;
    }

    public static ServiceNames register(Context context, GrsBaseInfo baseInfo) {
        ServiceNames names = INSTANCES.get(context.getPackageName());
        if (names == null) {
            names = new ServiceNames(new GrsLocalConfigParser(context, true));
            names.loader.updateCountryValues(baseInfo);
            INSTANCES.put(context.getPackageName(), names);
        }
        return names;
    }

    // one config per package; null before the package's first route client
    public static ServiceNames getInstance(String packageName, GrsBaseInfo baseInfo) {
        return INSTANCES.get(packageName);
    }

    public GrsLocalConfig getLocalConfig() {
        return loader.getLocalConfig();
    }

    public Set<String> getServiceNames() {
        return loader.getServiceNames();
    }

    public String getConfigValue(Context context, RequestContext requestContext, GrsBaseInfo baseInfo, String serviceName, String key) {
        return loader.getConfigValue(context, requestContext, baseInfo, serviceName, key, true);
    }
}
