/*
 * Loads native libraries through System.loadLibrary and reports build, ABI, version and log level
 * details. Each query first calls isAndroidRuntime. On Android it delegates to AbiDetect or
 * FFmpegKitConfig; elsewhere it returns fixed values for an x86_64 build, and loadLibrary does
 * nothing. loadNativeLibraries tries an ABI-specific library only when the native ABI equals a
 * fixed name, and loads a second library when that attempt is skipped or fails.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.arthenica.ffmpegkit.Abi;
import com.arthenica.ffmpegkit.AbiDetect;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.Level;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Loads native libraries and reports information about the native build.
 */
public class NativeLibraryLoader {

    public static final String[] extraEntries = new String[]{
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern()
    };

    public static final String[] entries = new String[]{
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern()
    };



    /**
     * <p> Returns device properties and the supported ABIs.
     */
    public static String getDeviceInfo() {
        // Builds one line from brand, model, device, SDK level and the full, 32-bit and 64-bit ABI
        // lists, with fixed labels between the fields; loadLibrary puts this line into its error
        // message.
        return StringDecryptor._se_v1("").intern() + Build.BRAND + StringDecryptor._se_v1("").intern() + Build.MODEL + StringDecryptor._se_v1("").intern() + Build.DEVICE + StringDecryptor._se_v1("").intern() + Build.VERSION.SDK_INT + StringDecryptor._se_v1("").intern() + FFmpegKitConfig.argumentsToString(Build.SUPPORTED_ABIS) + StringDecryptor._se_v1("").intern() + FFmpegKitConfig.argumentsToString(Build.SUPPORTED_32_BIT_ABIS) + StringDecryptor._se_v1("").intern() + FFmpegKitConfig.argumentsToString(Build.SUPPORTED_64_BIT_ABIS);
    }

    /**
     * <p> Check if the runtime is an android.
     */
    public static boolean isAndroidRuntime() {
        // Android is assumed when this system property is absent, so a JVM that sets it takes the
        // non-Android branches everywhere.
        return System.getProperty(StringDecryptor._se_v1("").intern()) == null;
    }

    /**
     * <p> Returns the decided ABI name that is linked to the library.
     */
    public static String getAbi() {
        if (isAndroidRuntime()) {
            return AbiDetect.a();
        } else {
            return Abi.ABI_X86_64.getName();
        }
    }

    /**
     * <p>Returns a string representation of the build date.
     */
    public static String getBuildDate() {
        if (isAndroidRuntime()) {
            return FFmpegKitConfig.t();
        } else {
            Locale locale = Locale.getDefault();
            // Outside Android the result is the current time formatted with this pattern in the
            // default locale, not a stored build time.
            String defaultPattern = StringDecryptor._se_v1("").intern();
            return new SimpleDateFormat(defaultPattern, locale).format(new Date());
        }
    }

    /**
     * <p>Always returns false.
     */
    public static boolean isSimulated() {
        return false;
    }

    /**
     * <p>Loads the native libraries. Unless skipped or the native ABI does not match, an
     * ABI-specific library is tried first; the fallback library is loaded only when that one
     * could not be loaded.
     */
    public static void loadNativeLibraries(final boolean skipNativeLibraryName) {

        // Stays true unless the ABI-specific load succeeds, and decides below whether the fallback
        // library is loaded.
        boolean nativeLibrariesUnavailable = true;
        String desiredNativeLibraryName = StringDecryptor._se_v1("").intern();

        if (!skipNativeLibraryName) {
            // On any native ABI other than this fixed name, the specific library is never tried.
            if (desiredNativeLibraryName.equals(getNativeAbi())) {
                try {
                    loadLibrary(StringDecryptor._se_v1("").intern());
                    nativeLibrariesUnavailable = false;

                    // Runs only after the specific library loaded, because the flag is cleared
                    // first; an Error thrown here is still caught, and with the flag already false
                    // no fallback is loaded.
                    AbiDetect.b();
                } catch (final Error e) {
                    // Load failures, including the Error wrapped by loadLibrary, are logged with
                    // their stack trace instead of propagating, so the fallback below can run.
                    Log.i(StringDecryptor._se_v1("").intern(), String.format(StringDecryptor._se_v1("").intern(), ExceptionUtils.getStackTraceString(e)));
                }
            }
        }

        if (nativeLibrariesUnavailable) {
            // Unlike the attempt above, a failure here is not caught and reaches the caller as an
            // Error.
            loadLibrary(StringDecryptor._se_v1("").intern());
        }
    }

    public static void loadDefaultLibrary() {
        loadLibrary(StringDecryptor._se_v1("").intern());
    }

    /**
     * <p>Returns whether the native build is an LTS build; always true outside Android.
     */
    public static boolean isLtsBuild() {
        if (isAndroidRuntime()) {
            return AbiDetect.isNativeLTSBuild();
        } else {
            return true;
        }
    }

    /**
     * Outside Android this is a no-op, so callers never fail there.
     */
    public static void loadLibrary(final String libraryName) {
        if (isAndroidRuntime()) {
            try {
                System.loadLibrary(libraryName);
            } catch (final UnsatisfiedLinkError e) {
                // The UnsatisfiedLinkError is rethrown as a plain Error whose message includes
                // getDeviceInfo, with the original kept as its cause.
                String message = String.format(StringDecryptor._se_v1("").intern(), getDeviceInfo());
                throw new Error(message, e);
            }
        }
    }

    /**
     * <p>Returns native log level.
     *
     * @return the native log level.
     */
    public static int getNativeLogLevel() {
        if (isAndroidRuntime()) {
            return FFmpegKitConfig.getNativeLogLevel();
        } else {
            // Outside Android the level is fixed at AV_LOG_DEBUG.
            return Level.AV_LOG_DEBUG.getValue();
        }
    }

    public static String getNativeAbi() {
        if (isAndroidRuntime()) {
            return AbiDetect.getNativeAbi();
        } else {
            return Abi.ABI_X86_64.getName();
        }
    }

    /**
     * <p>Returns the native version string.
     */
    public static String getNativeVersion() {
        if (isAndroidRuntime()) {
            return VersionInfo.getVersion();
        } else {
            return StringDecryptor._se_v1("").intern();
        }
    }

    /**
     * <p>Returns the library version string.
     */
    public static String getVersionString() {
        if (isAndroidRuntime()) {
            return FFmpegKitConfig.L();
        } else {
            final String noAntVersion = StringDecryptor._se_v1("").intern();
            boolean isLtsBuild = isLtsBuild();
            // Since isLtsBuild returns true outside Android, this branch passes the fixed version
            // through a format pattern.
            if (isLtsBuild) {
                return String.format(StringDecryptor._se_v1("").intern(), noAntVersion);
            } else {
                return noAntVersion;
            }
        }
    }

}
