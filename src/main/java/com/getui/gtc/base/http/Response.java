package com.getui.gtc.base.http;

/** The answer to a Request: its status code and its body (null when the answer had none). */
public final class Response {
    private final Request request;
    private final int code;
    private final ResponseBody body;

    public Response(Request request, int code, ResponseBody body) {
        this.request = request;
        this.code = code;
        this.body = body;
    }

    public Request request() {
        return request;
    }

    public int code() {
        return code;
    }

    public ResponseBody body() {
        return body;
    }

    /** The body's bytes, null when there is no body. */
    public byte[] getBody() {
        return body == null ? null : body.bytes();
    }
}
