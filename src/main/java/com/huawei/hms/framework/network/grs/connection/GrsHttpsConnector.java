/*
 * Opens an HTTPS connection to a given address and prepares it for use. It applies the socket
 * factory and hostname verifier built by GrsSslUtil, a connect and read timeout, and a request
 * header carrying a user-agent string built from the context and the caller's info. It returns
 * null when the address is empty or when the connection is not HTTPS.
 */
package com.huawei.hms.framework.network.grs.connection;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.framework.common.Logger;
import com.huawei.hms.framework.network.grs.util.AppInfoUtils;
import com.huawei.hms.framework.network.grs.ssl.GrsSslUtil;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class GrsHttpsConnector {
    public static HttpsURLConnection openConnection(String urlAddr, Context context, String userAgentInfo) throws IOException {
        // A null or empty address returns null without opening anything, so callers must check for
        // null.
        if (TextUtils.isEmpty(urlAddr)) {
            return null;
        }
        URLConnection openConnection = new URL(urlAddr).openConnection();
        String tag = H9e64959a._se_v1("").intern();
        // A non-HTTPS address, such as plain http, skips this block and falls through to the
        // warning and the null return.
        if (openConnection instanceof HttpsURLConnection) {
            HttpsURLConnection httpsURLConnection = (HttpsURLConnection) openConnection;
            try {
                httpsURLConnection.setSSLSocketFactory(GrsSslUtil.createSocketFactory(context));
                httpsURLConnection.setHostnameVerifier(GrsSslUtil.createHostnameVerifier());
            } catch (IllegalArgumentException e) {
                Logger.w(tag, H9e64959a._se_v1("").intern());
            }
            // The same 10000 ms value is used for both the connect and the read timeout.
            int connectionTimeOut = 10000;
            httpsURLConnection.setConnectTimeout(connectionTimeOut);
            httpsURLConnection.setReadTimeout(connectionTimeOut);
            String userAgent = AppInfoUtils.getUserAgent(context, H9e64959a._se_v1("").intern(), userAgentInfo);
            Logger.d(tag, H9e64959a._se_v1("").intern() + userAgent);
            httpsURLConnection.setRequestProperty(H9e64959a._se_v1("").intern(), userAgent);
            return httpsURLConnection;
        }
        Logger.w(tag, H9e64959a._se_v1("").intern());
        return null;
    }
}
