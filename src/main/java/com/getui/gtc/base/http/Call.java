package com.getui.gtc.base.http;

import java.io.IOException;

/** One request made ready to run: now on this thread, or later on the client's threads. */
public final class Call {
    private final GtHttpClient client;
    private final Request request;

    Call(GtHttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public Response execute() throws IOException {
        return client.run(request);
    }

    /** Runs the call on the client's threads and tells the callback how it ended. */
    public void enqueue(final Callback callback) {
        client.executor().execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    callback.onFailure(Call.this, e);
                    return;
                }
                callback.onResponse(Call.this, response);
            }
        });
    }

    public interface Callback {
        void onFailure(Call call, Exception e);

        void onResponse(Call call, Response response);
    }
}
