package com.meizu.cloud.pushsdk.network.error;

/**
 * Why a push server request failed: the HTTP code (or -1 when no answer came), the body the
 * server sent and a message.
 */
public class PushError {

    private final int errorCode;
    private final String errorBody;
    private final String errorMessage;

    public PushError(int errorCode, String errorBody, String errorMessage) {
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
