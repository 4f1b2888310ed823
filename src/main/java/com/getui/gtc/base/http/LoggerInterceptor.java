package com.getui.gtc.base.http;

import com.getui.gtc.base.log.Logger;

import java.io.IOException;

/** Logs each request (method, url, tag) and how it ended to the module's logger. */
public final class LoggerInterceptor implements Interceptor {
    private final Logger logger;

    public LoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        logger.d("http " + request.tag() + " " + request.method() + " " + request.url());
        try {
            Response response = chain.proceed(request);
            logger.d("http " + request.tag() + " answered " + response.code());
            return response;
        } catch (IOException | RuntimeException e) {
            logger.w("http " + request.tag() + " failed: " + e);
            throw e;
        }
    }
}
