package com.igexin.push.task;

import com.igexin.net.dispatch.Packet;

import java.util.concurrent.TimeUnit;

/**
 * The wait policy of a packet sent with a timeout (the controller's login packets): the packet
 * waits for the server's answer until its delay (seconds) from when it was queued has passed.
 */
public final class ConnectCallback implements Packet.Policy {

    @Override
    public boolean isReady(long now, Packet packet) {
        return delayFor(now, packet) <= 0;
    }

    @Override
    public void onDispatched() {
    }

    @Override
    public long delayFor(long now, Packet packet) {
        return packet.enqueuedAt + TimeUnit.SECONDS.toMillis(packet.delay) - now;
    }
}
