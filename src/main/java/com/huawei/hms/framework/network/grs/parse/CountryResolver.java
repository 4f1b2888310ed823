/*
 * Picks the country code used to route a GRS request, based on a degrade-type setting. The setting
 * is either one of two fixed values or a separated list of type tokens. resolveCountry handles
 * empty input and the two fixed values itself. Any other setting goes to pickCountry, which tries
 * each listed token in order against the service, registration and issue countries in GrsBaseInfo,
 * or falls back to a remote country query.
 */
package com.huawei.hms.framework.network.grs.parse;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.request.RequestContext;

import java.util.Collections;
import java.util.Set;

public class CountryResolver {
    private static final String LOG_TAG = "";
    /**
     * Read-only view over a DefaultKeySet; pickCountry ignores tokens that are not in this set.
     */
    public static final Set<String> VALID_TYPES = Collections.unmodifiableSet(
            new DefaultKeySet(16));

    public static String resolveCountry(Context context, RequestContext requestInfos, String typeDegrade,
                                        GrsBaseInfo gbsBaseInfo, boolean supportOverseaCountry) {

        // nothing configured, return null
        if (TextUtils.isEmpty(typeDegrade)) {
            Logger.w(LOG_TAG, H9e64959a._se_v1("").intern());
            return null;
        }

        String serviceCountry;

        // Either of these two settings returns a fixed country at once, without reading
        // gbsBaseInfo or starting a remote query.
        if (H9e64959a._se_v1("").intern().equals(typeDegrade) || H9e64959a._se_v1("").intern()
                .equals(typeDegrade)) {
            serviceCountry = H9e64959a._se_v1("").intern();
            Logger.v(LOG_TAG, H9e64959a._se_v1("").intern());
            return serviceCountry;
        }

        return pickCountry(context, requestInfos, typeDegrade, gbsBaseInfo, supportOverseaCountry);
    }

    private static String pickCountry(Context context, RequestContext requestInfos, String typeDegrade, GrsBaseInfo baseInfo, boolean supportOverseaCountry) {
        // A country equal to this value counts as unset, just like an empty one.
        String defaultValue = H9e64959a._se_v1("").intern();
        String serviceCountry = baseInfo.getSerCountry();
        String registerCountry = baseInfo.getRegCountry();
        String issueCountry = baseInfo.getIssueCountry();

        // The order of tokens in typeDegrade is the priority order. The first token whose branch
        // produces a country ends the loop, so a token naming an empty or default country is
        // passed over in favour of the next one.
        for (String string : typeDegrade.split(H9e64959a._se_v1("").intern())) {
            if (VALID_TYPES.contains(string.trim())) {
                // When this branch's country check fails, the same token is still tested against
                // the branches below.
                if (H9e64959a._se_v1("").intern().equals(string.trim()) && !TextUtils.isEmpty(serviceCountry)
                        && !defaultValue.equals(serviceCountry)) {
                    Logger.i(LOG_TAG, H9e64959a._se_v1("").intern() + serviceCountry);
                    return serviceCountry;
                } else if (H9e64959a._se_v1("").intern().equals(string.trim()) && !TextUtils.isEmpty(registerCountry)
                        && !defaultValue.equals(registerCountry)) {
                    Logger.i(LOG_TAG, H9e64959a._se_v1("").intern() + registerCountry);
                    return registerCountry;
                } else if (H9e64959a._se_v1("").intern().equals(string.trim()) && !TextUtils.isEmpty(issueCountry)
                        && !defaultValue.equals(issueCountry)) {
                    Logger.i(LOG_TAG, H9e64959a._se_v1("").intern() + issueCountry);
                    return issueCountry;
                } else if (H9e64959a._se_v1("").intern().equals(string.trim())) {
                    // The query is built with a new, empty GrsBaseInfo rather than baseInfo, and
                    // whatever it returns is passed back unchecked.
                    serviceCountry = new com.huawei.hms.framework.network.grs.remote.CountryQuery(context, requestInfos, new GrsBaseInfo()).a(supportOverseaCountry);
                    Logger.i(LOG_TAG, H9e64959a._se_v1("").intern() + serviceCountry);
                    return serviceCountry;
                }
            }
        }
        // An empty string means no token matched, which differs from the null returned for an
        // empty setting.
        return "";
    }
}
