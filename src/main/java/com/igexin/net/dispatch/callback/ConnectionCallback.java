package com.igexin.net.dispatch.callback;

import java.net.Socket;

// What a connect task reports: failed, connected (with its socket), cancelled, started connecting
public interface ConnectionCallback {
    void onError(Exception ex);

    void onConnected(Socket socket);

    void onClosed();

    void onReady();
}
