package com.getui.gtc.base.http.crypt;

/** The config server's request encryption (see RASCryptoInterceptor). */
public final class PtRASCryptoInterceptor extends RASCryptoInterceptor {
    public PtRASCryptoInterceptor(String appSecret, String appKey) {
        super(appSecret, appKey);
    }
}
