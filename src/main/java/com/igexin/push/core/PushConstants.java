package com.igexin.push.core;

import com.igexin.sdk.PushService;

// Names the push client shares across its parts
public final class PushConstants {
    // the client's own service, the default when the app names none
    public static final String DEFAULT_SERVICE_NAME = PushService.class.getName();

    private PushConstants() {
    }
}
