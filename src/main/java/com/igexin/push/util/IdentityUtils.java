package com.igexin.push.util;

import com.igexin.push.core.PushConfig;

// Who the client is to the server: its client id ("" before it has one)
public final class IdentityUtils {
    private IdentityUtils() {
    }

    public static String getIdentity() {
        return PushConfig.clientId == null ? "" : PushConfig.clientId;
    }
}
