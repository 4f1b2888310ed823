package com.igexin.push.core.handler;

// A handler of one kind of packet the server sends, kept by packet type in the dispatcher; handle is true once the packet is dealt with
public class PushHandler {
    public void init() {
    }

    public boolean handle(Object packet) {
        return false;
    }

    public void release() {
    }

    public boolean isBlocking() {
        return false;
    }
}
