package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.model.GrsReportInfo;
import com.huawei.hms.framework.network.grs.parse.ServiceNames;
import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;
import com.huawei.hms.framework.network.grs.util.ExpireUtils;

// Resolves a service URL: from the cached answer, else from the route servers, else from the local config.
// Blocks while it asks the servers: not for the main thread.
public class GrsClient {
    private final Context context;
    private final GrsBaseInfo baseInfo;
    private final RequestContext requestContext;

    public GrsClient(Context context, GrsBaseInfo baseInfo) {
        this.context = context;
        this.baseInfo = baseInfo;
        this.requestContext = RequestContext.getInstance(context);
        ServiceNames.register(context, baseInfo);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        String paraKey = baseInfo.getGrsParasKey(false, true, context);
        GrsPreferences cache = requestContext.a();
        String url = ServiceUrlReader.a(cache.a(paraKey, ""), serviceName, key);
        Long expireTime = null;
        try {
            expireTime = Long.valueOf(cache.a(paraKey + RequestContext.EXPIRE_SUFFIX, ""));
        } catch (NumberFormatException e) {
            // no expiry kept: treat the answer as expired
        }
        if (TextUtils.isEmpty(url) || ExpireUtils.isExpired(expireTime)) {
            GrsReportInfo reportInfo = new GrsReportInfo(baseInfo, context);
            reportInfo.addEntry(serviceName);
            GrsResponse response = requestContext.b().a(reportInfo, serviceName, requestContext.c());
            String fresh = response == null ? null : ServiceUrlReader.a(response.i(), serviceName, key);
            if (!TextUtils.isEmpty(fresh)) {
                url = fresh;
            }
        }
        if (TextUtils.isEmpty(url)) {
            ServiceNames serviceNames = ServiceNames.getInstance(context.getPackageName(), baseInfo);
            url = serviceNames == null ? null : serviceNames.getConfigValue(context, requestContext, baseInfo, serviceName, key);
        }
        return TextUtils.isEmpty(url) ? null : url;
    }
}
