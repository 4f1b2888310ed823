package com.igexin.push.connection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The address choice a manager keeps: the addresses (best first once measured), which one is in
 * use, the probe settings the server config gives, and whether a switch to new addresses waits.
 */
public final class ConnectionResult {
    public static final String LOG_TAG = ConnectionResult.class.getSimpleName();

    public enum XfrStatus {
        ACTIVE(0),
        PENDING(1);

        public final int value;

        XfrStatus(int value) {
            this.value = value;
        }

        public static XfrStatus fromValue(int value) {
            for (XfrStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return ACTIVE;
        }
    }

    public int probeCount;
    public long probeInterval;
    public long probeTimeout;
    public volatile XfrStatus status = XfrStatus.ACTIVE;
    public final AtomicBoolean switchPending = new AtomicBoolean(false);
    public final Object lock = new Object();
    public int currentIndex;
    public final List<CachedAddress> addresses = new ArrayList<>();
    public final Comparator<CachedAddress> addressComparator = new Comparator<CachedAddress>() {
        @Override
        public int compare(CachedAddress first, CachedAddress second) {
            return Long.compare(first.getLatency(), second.getLatency());
        }
    };

    public void setAddresses(List<CachedAddress> list) {
        synchronized (lock) {
            addresses.clear();
            addresses.addAll(list);
            currentIndex = 0;
        }
    }

    public void setStatus(XfrStatus status) {
        this.status = status;
        switchPending.set(status == XfrStatus.PENDING);
    }

    // the connection is down: a switch to new addresses that waited for it takes effect
    public void flush() {
        if (status == XfrStatus.PENDING) {
            setStatus(XfrStatus.ACTIVE);
        }
    }

    // the next connect starts again from the best address
    public void reset() {
        synchronized (lock) {
            currentIndex = 0;
            Collections.sort(addresses, addressComparator);
        }
    }
}
