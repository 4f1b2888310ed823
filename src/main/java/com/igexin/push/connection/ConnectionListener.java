package com.igexin.push.connection;

// Hears how measuring an address went
public interface ConnectionListener {
    void onProbed(AddressProbe probe, CachedAddress address);

    void onProbeFailed(AddressProbe probe, CachedAddress address, Exception error);
}
