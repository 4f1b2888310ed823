package com.getui.gtc.base.http.crypt;

/** The report server's request encryption (see RASCryptoInterceptor). */
public final class GtRASCryptoInterceptor extends RASCryptoInterceptor {
    public GtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey);
    }
}
