package com.igexin.net.dispatch;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

// The connection's output side the packet writer writes frames to
public final class SocketStream {
    public final OutputStream stream;

    public SocketStream(OutputStream output) {
        this.stream = new BufferedOutputStream(output);
    }
}
