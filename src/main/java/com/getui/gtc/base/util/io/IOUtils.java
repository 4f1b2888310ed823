package com.getui.gtc.base.util.io;

import android.util.Base64;

/** Byte helpers of the GTC parts. */
public final class IOUtils {
    private IOUtils() {
    }

    /** The bytes as Base64, with android.util.Base64's flags. */
    public static byte[] encode(byte[] data, int flags) {
        return Base64.encode(data, flags);
    }
}
