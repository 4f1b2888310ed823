package com.igexin.push.state;

// Told of the connection's life: its start, each event on it (packets, connect and disconnect commands), its stop
public interface PushListener {
    void onStart();

    boolean onEvent(Object obj);

    void onStop();
}
