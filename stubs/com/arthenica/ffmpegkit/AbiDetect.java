// Stand-in for the native media library's ABI detection (native code, not served here): no native
// library is loaded, so the ABI is the device's first supported one and no build is an LTS build.
package com.arthenica.ffmpegkit;

import android.os.Build;

public class AbiDetect {
    private static boolean abiLibraryLoaded;

    /** The ABI in use. */
    public static String a() {
        return getNativeAbi();
    }

    /** Records that the ABI-specific library was loaded. */
    public static void b() {
        abiLibraryLoaded = true;
    }

    public static String getNativeAbi() {
        return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null;
    }

    public static boolean isNativeLTSBuild() {
        return false;
    }
}
