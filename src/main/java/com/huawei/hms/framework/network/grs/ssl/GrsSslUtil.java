/*
 * Builds the TLS parts used by GrsHttpsConnector: a hostname verifier and a socket factory whose
 * trust manager loads certificates from a stream opened on the app's assets.
 */
package com.huawei.hms.framework.network.grs.ssl;

import android.content.Context;

import apkmanager.stringen.v1.H9e64959a;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import unnamed.AppTrustManager;
import unnamed.BrowserHostnameVerifier;
import unnamed.TlsSocketFactory;

public class GrsSslUtil {
    public static HostnameVerifier createHostnameVerifier() {
        return new BrowserHostnameVerifier();
    }

    // Builds a socket factory that trusts the certificates bundled in the app's assets.
    public static SSLSocketFactory createSocketFactory(Context context) {
        try {
            return new TlsSocketFactory(new AppTrustManager(context.getAssets().open(H9e64959a._se_v1("").intern()), ""));
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException e) {
            // Failures become an AssertionError, which is an Error rather than an exception. It
            // therefore passes GrsHttpsConnector's IllegalArgumentException handler and reaches
            // that caller's caller.
            throw new AssertionError(e);
        }
    }
}
