package com.igexin.net.dispatch.callback;

import com.igexin.net.dispatch.Packet;

// What the packet writer reports: failed, ended, about to write a packet
public interface TaskCallback {
    void onError(Exception ex);

    void onFinish();

    void onTask(Packet task);
}
