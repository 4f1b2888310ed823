package com.getui.gtc.base.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request of the GTC parts: url, method, body, headers, a tag for the log, and the
 * interceptor that encrypts this request's body and decrypts its answer (null: sent as is).
 */
public final class Request {
    private final String url;
    private final String method;
    private final RequestBody body;
    private final Map<String, String> headers;
    private final Interceptor cryptInterceptor;
    private final Object tag;

    private Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        body = builder.body;
        headers = new LinkedHashMap<>(builder.headers);
        cryptInterceptor = builder.cryptInterceptor;
        tag = builder.tag;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public RequestBody body() {
        return body;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public Interceptor cryptInterceptor() {
        return cryptInterceptor;
    }

    public Object tag() {
        return tag;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().url(url).method(method).body(body).cryptInterceptor(cryptInterceptor).tag(tag);
        builder.headers.putAll(headers);
        return builder;
    }

    public static final class Builder {
        private String url;
        private String method;
        private RequestBody body;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Interceptor cryptInterceptor;
        private Object tag;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public Builder header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public Builder cryptInterceptor(Interceptor cryptInterceptor) {
            this.cryptInterceptor = cryptInterceptor;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
