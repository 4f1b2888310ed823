package com.getui.gtc.base.http;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The GTC parts' HTTP client: each call runs through the client's interceptors, then the
 * request's own crypt interceptor, then goes out over OkHttp.
 */
public final class GtHttpClient {
    private static final long TIMEOUT_MILLIS = 15000L;
    private final List<Interceptor> interceptors;
    private final OkHttpClient transport;

    private GtHttpClient(Builder builder) {
        interceptors = new ArrayList<>(builder.interceptors);
        transport = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .writeTimeout(TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
                .build();
    }

    public Call newCall(Request request) {
        return new Call(this, request);
    }

    ExecutorService executor() {
        return transport.dispatcher().executorService();
    }

    Response run(Request request) throws IOException {
        List<Interceptor> steps = new ArrayList<>(interceptors);
        if (request.cryptInterceptor() != null) {
            steps.add(request.cryptInterceptor());
        }
        return new RealChain(steps, 0, request).proceed(request);
    }

    private final class RealChain implements Interceptor.Chain {
        private final List<Interceptor> steps;
        private final int index;
        private final Request request;

        RealChain(List<Interceptor> steps, int index, Request request) {
            this.steps = steps;
            this.index = index;
            this.request = request;
        }

        @Override
        public Request request() {
            return request;
        }

        @Override
        public Response proceed(Request request) throws IOException {
            if (index < steps.size()) {
                return steps.get(index).intercept(new RealChain(steps, index + 1, request));
            }
            return send(request);
        }
    }

    /** The network step: a url that doesn't parse fails as MalformedURLException. */
    private Response send(Request request) throws IOException {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(new URL(request.url()));
        for (Map.Entry<String, String> header : request.headers().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        RequestBody body = request.body();
        builder.method(request.method(), body == null ? null
                : okhttp3.RequestBody.create(body.bytes(), body.contentType() == null ? null : body.contentType().type));
        try (okhttp3.Response response = transport.newCall(builder.build()).execute()) {
            okhttp3.ResponseBody responseBody = response.body();
            return new Response(request, response.code(), responseBody == null ? null : new ResponseBody(responseBody.bytes()));
        }
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public GtHttpClient build() {
            return new GtHttpClient(this);
        }
    }
}
