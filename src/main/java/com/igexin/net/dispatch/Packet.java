package com.igexin.net.dispatch;

import com.igexin.net.codec.Callback;
import com.igexin.net.codec.UrlRequest;

/**
 * A packet to send on the connection: its body (what the codec chain encodes), who sent it, and
 * for a deferred send its delay in seconds, when it was queued and the policy that says when its
 * time has come.
 */
public class Packet extends UrlRequest {
    public Object body;
    public Object owner;
    public long delay;
    public long enqueuedAt;
    public Policy policy;

    public Packet(String url, Callback callback) {
        super(url, callback);
    }

    // the packet's wait has ended (answered, timed out or dropped with the connection)
    @Override
    public void execute() {
    }

    public interface Policy {
        boolean isReady(long now, Packet packet);

        void onDispatched();

        long delayFor(long now, Packet packet);
    }
}
