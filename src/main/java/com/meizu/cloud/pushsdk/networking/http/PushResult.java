package com.meizu.cloud.pushsdk.networking.http;

import com.meizu.cloud.pushsdk.network.error.PushError;

/**
 * A push server answer: the body on success, else the error.
 */
public class PushResult<T> {

    private final T result;
    private final PushError error;

    private PushResult(T result, PushError error) {
        this.result = result;
        this.error = error;
    }

    public static <T> PushResult<T> success(T result) {
        return new PushResult<>(result, null);
    }

    public static <T> PushResult<T> failed(PushError error) {
        return new PushResult<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public T getResult() {
        return result;
    }

    public PushError getError() {
        return error;
    }
}
