/*
 * Builds the single shared GtHttpClient, held in the static client field, that the shown request
 * code in this package sends through. Every call passes a logging interceptor and a network check.
 * The check throws IllegalStateException instead of proceeding when NetworkUtil reports no network
 * for the GtcProvider context.
 */
package com.getui.gtc.http;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.http.GtHttpClient;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.LoggerInterceptor;
import com.getui.gtc.base.http.Response;
import com.getui.gtc.base.util.NetworkUtil;
import com.getui.gtc.util.log.ErrorLogger;

import java.io.IOException;

public final class ApiClient {
    public static GtHttpClient client = new GtHttpClient.Builder()
            .addInterceptor(new LoggerInterceptor(ErrorLogger.Holder.getInstance().logger))
            .addInterceptor(new Interceptor() {
                @Override
                public final Response intercept(Interceptor.Chain chain) throws IOException {
                    if (!NetworkUtil.isNetWorkAvailable(GtcProvider.context())) {
                        throw new IllegalStateException(StringDecryptor._se_v1("").intern());
                    }
                    return chain.proceed(chain.request());
                }
            })
            .build();
}
