package com.igexin.push.connection;

import com.igexin.net.codec.CodecUtils;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Measures one server address: a ProbeTask opens a connection to it, times it and reports to the
 * listener. Probes run on a shared executor the manager creates on first use.
 */
public final class AddressProbe {
    public static final int CONNECT_TIMEOUT = 10000;
    public static ThreadPoolExecutor executor;

    public boolean connected;
    public volatile ConnectionListener listener;
    public CachedAddress address;
    public Future<?> probeFuture;

    public void setListener(ConnectionListener listener) {
        this.listener = listener;
    }

    public void stop() {
        Future<?> future = probeFuture;
        if (future != null) {
            future.cancel(true);
        }
        probeFuture = null;
    }

    // stops a running measure; the address is due for a new one
    public void restart() {
        stop();
        if (address != null) {
            address.reset();
        }
    }

    public static final class ProbeTask implements Runnable {
        private final AddressProbe probe;

        public ProbeTask(AddressProbe probe) {
            this.probe = probe;
        }

        @Override
        public void run() {
            CachedAddress target = probe.address;
            if (target == null) {
                return;
            }
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                String host = target.address != null ? target.address : CodecUtils.parseUrl(target.getHost())[CodecUtils.AUTHORITY_PART];
                socket.connect(new InetSocketAddress(host, target.port), CONNECT_TIMEOUT);
                target.latency = System.currentTimeMillis() - start;
                target.timestamp = System.currentTimeMillis();
                target.needsProbe = false;
                ConnectionListener listener = probe.listener;
                if (listener != null) {
                    listener.onProbed(probe, target);
                }
            } catch (Exception e) {
                target.latency = CachedAddress.UNKNOWN;
                ConnectionListener listener = probe.listener;
                if (listener != null) {
                    listener.onProbeFailed(probe, target, e);
                }
            }
        }
    }
}
