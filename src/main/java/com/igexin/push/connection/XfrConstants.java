package com.igexin.push.connection;

import java.util.concurrent.TimeUnit;

// Constants of the server address choice
public final class XfrConstants {
    // how long measured addresses are kept before they are measured again
    public static final long CACHE_EXPIRE_TIME = TimeUnit.HOURS.toMillis(24);

    private XfrConstants() {
    }

    // which address list a manager keeps
    public static final class Mode {
        public static final int STANDARD = 0;
        public static final int PRIMARY = 1;

        private Mode() {
        }
    }
}
