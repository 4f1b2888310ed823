package com.igexin.net.dispatch.callback;

// What the socket reader reports: started, failed, ended
public interface StreamCallback {
    void onStart();

    void onError(Exception ex);

    void onFinish();
}
