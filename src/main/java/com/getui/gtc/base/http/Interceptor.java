package com.getui.gtc.base.http;

import java.io.IOException;

/** A step between a call and the network: sees the request, hands it on, may change both ways. */
public interface Interceptor {
    Response intercept(Chain chain) throws IOException;

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
