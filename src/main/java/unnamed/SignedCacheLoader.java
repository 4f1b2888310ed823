/*
 * Fetches content from a content provider, caches it as a file in device-protected storage and
 * hands back a stream over that file. openCachedStream stores the context in AppContextHolder. It
 * then requires one of two app version names to pass isVersionAtLeast, and the provider package's
 * first signature hash to match signatureHashes or verifySignature's single hash. Next it buffers
 * the whole provider stream in memory and digests it. The cache file and the digest saved in
 * SettingsStore are rewritten when the file is missing or the digests differ. Whatever happens
 * during the fetch, the result comes from openLocalStream, so an earlier cache file can still be
 * returned.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignedCacheLoader {

    /**
     * Base URI; openCachedStream appends a path segment to it to build the URI it actually opens.
     */
    public static final Uri contentUri = Uri.parse(StringDecryptor._se_v1("")
            .intern());
    /**
     * Accepted hex digests for isSignatureKnown, compared case-insensitively with hashHex of a
     * package's first signature.
     */
    public static final String[] signatureHashes = {
            StringDecryptor._se_v1("")
                    .intern(),
            StringDecryptor._se_v1("")
                    .intern()
    };

    /**
     * Returns -1 for an empty path or a failed mkdirs, 1 if anything already exists at the path
     * (only exists() is checked, so a plain file counts), and 0 when the directories were created.
     */
    public static int ensureDirectory(String path) {
        if (TextUtils.isEmpty(path)) return -1;

        final File dir = new File(path);
        final String TAG =
                StringDecryptor._se_v1("")
                        .intern();

        if (dir.exists()) {
            String tail = StringDecryptor._se_v1("")
                    .intern();
            Logger2.warn(TAG, tail);
            return 1;
        }

        if (dir.mkdirs()) {
            String tail = StringDecryptor._se_v1("")
                    .intern();
            Logger2.debug(TAG, tail);
            return 0;
        }

        String tail = StringDecryptor._se_v1("")
                .intern();
        Logger2.error(TAG, tail);
        return -1;
    }

    public static String getStoragePath(Context context) {

        // Uses device-protected storage, which createDeviceProtectedStorageContext provides from
        // API 24; files there can be read before the user unlocks the device.
        Context protectedContext = context.createDeviceProtectedStorageContext();
        final File dir = protectedContext.getFilesDir();
        String objDir =
                StringDecryptor._se_v1("")
                        .intern();

        // Produces "<filesDir>/<subdir>" with no trailing separator; getFilePath and
        // isCachedFileExists add the separator and file name themselves.
        StringBuilder builder = new StringBuilder();
        builder.append(dir);
        builder.append(File.separator);
        builder.append(objDir);

        return builder.toString();
    }

    /**
     * Each byte becomes two lowercase hex digits, e.g. {0x0A, (byte) 0xFF} gives "0aff"; null or
     * empty input gives "".
     */
    public static String bytesToHex(final byte[] b) {
        if (b == null || b.length == 0) {
            return "";
        }
        final StringBuilder builder = new StringBuilder();
        for (byte value : b) {
            // Masking stops sign extension: byte -1 would otherwise print as "ffffffff" instead of
            // "ff".
            String hex = Integer.toHexString(value & 0xFF);
            if (hex.length() == 1)
                builder.append('0');

            builder.append(hex);
        }
        return builder.toString();
    }

    /**
     * Writes the content of an InputStream to a file located within the app's device-protected storage.
     * <p>
     * This method creates the target directory if it does not exist and writes the stream data to a file with a fixed name.
     * If a file with the same name already exists, it is deleted first.
     * </p>
     *
     * @param input   The InputStream containing the data to be written.
     * @param context The application context, used to access the storage.
     */
    public static void writeStreamToFile(InputStream input, Context context) {
        final String LOG_TAG =
                StringDecryptor._se_v1("")
                        .intern();

        // Returns without writing or logging; the caller cannot tell this apart from a successful
        // write.
        if (input == null || context == null) {
            return;
        }

        final String contentDImPath = getStoragePath(context);

        File destinationFile = new File(contentDImPath);
        // The result of ensureDirectory is ignored; if the directory is still missing,
        // FileOutputStream throws FileNotFoundException, an IOException caught below.
        if (!destinationFile.exists()) {
            ensureDirectory(contentDImPath);
        }

        final String fileName = StringDecryptor._se_v1("")
                .intern();
        final File fileToSave = new File(contentDImPath, fileName);

        if (fileToSave.exists()) {
            fileToSave.delete();
        }

        OutputStream output = null;
        try {

            Logger2.info(LOG_TAG, StringDecryptor._se_v1("")
                    .intern());
            output = new FileOutputStream(fileToSave);

            // Copies in 2048-byte chunks until read returns -1. Only the output is closed here;
            // the caller keeps ownership of input.
            byte[] buffer = new byte[2048];
            int readCount = -1;

            while ((readCount = input.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, readCount);
            }
        } catch (IOException e) {
            // Errors are logged, not rethrown, so openCachedStream goes on to save the new digest
            // either way.
            Logger2.error(LOG_TAG, StringDecryptor._se_v1("")
                    .intern());
        } finally {
            StreamUtils.closeOutput(output);
        }
    }

    /**
     * Returns the raw bytes of the package's first signature, or an empty array on bad arguments,
     * an unknown package or any other exception. An empty array makes hashHex return "".
     */
    public static byte[] getPackageSignature(Context context, String packageName) {
        final String TAG =
                StringDecryptor._se_v1("")
                        .intern();

        if (context == null || TextUtils.isEmpty(packageName)) {
            Log.e(TAG, StringDecryptor._se_v1("")
                    .intern());
            return new byte[0];
        }

        try {

            final PackageManager packageManager = context.getPackageManager();

            // A null PackageManager or PackageInfo falls through to the empty-array return at the
            // end.
            if (packageManager != null) {

                PackageInfo pkgInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

                if (pkgInfo != null) {

                    // Only the first signer is used; an empty signatures array throws
                    // ArrayIndexOutOfBoundsException, caught by the generic handler.
                    Signature signature = pkgInfo.signatures[0];

                    return signature.toByteArray();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, StringDecryptor._se_v1("")
                    .intern() + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, StringDecryptor._se_v1("")
                    .intern() + e.getMessage());
        }

        return new byte[0];
    }

    /**
     * Builds the same path that isCachedFileExists checks; openLocalStream opens it.
     */
    public static String getFilePath(Context context) {
        final String contentDImPath = getStoragePath(context);

        final String fileName = StringDecryptor._se_v1("")
                .intern();
        return contentDImPath + File.separator + fileName;
    }

    /**
     * Unlike hashHex, a zero-length array is still digested (giving the digest of no bytes); only
     * null returns "". openCachedStream uses this for the content checksum.
     */
    public static String digestHex(byte[] dataBytes) {
        if (dataBytes == null) return "";
        try {
            MessageDigest md =
                    MessageDigest.getInstance(StringDecryptor._se_v1("")
                            .intern());
            md.update(dataBytes);
            byte[] digest = md.digest();
            return bytesToHex(digest);
        } catch (NoSuchAlgorithmException e) {
            Logger2.error(StringDecryptor._se_v1("")
                    .intern(),
                    StringDecryptor._se_v1("")
                            .intern());
        }
        return "";
    }

    /**
     * Fallback for openCachedStream: true only when the package's signature hash equals one fixed
     * expected value, ignoring case.
     */
    public static boolean verifySignature(Context context, String caller) {
        final byte[] signature = getPackageSignature(context, caller);
        final String signatureHash = hashHex(signature);

        return (StringDecryptor._se_v1("")
                .intern()
                .equalsIgnoreCase(signatureHash));
    }

    // Compares the given version with a fixed minimum version, component by component.
    public static boolean isVersionAtLeast(final String version) {

        // Null or empty versions fail at once.
        if (TextUtils.isEmpty(version)) {
            return false;
        }

        final String logMsg = StringDecryptor._se_v1("")
                .intern()
                + version;
        final String TAG = StringDecryptor._se_v1("").intern();

        Logger2.info(TAG, logMsg);

        final String separator = StringDecryptor._se_v1("")
                .intern();

        // String.split treats the separator as a regular expression. Missing trailing components
        // count as 0, so "2" and "2.0.0" compare as equal.
        final String[] currentVersion = version.split(separator);
        final String[] minimumVersion = StringDecryptor._se_v1("")
                .intern().split(separator);

        final int maxLength = Math.max(currentVersion.length, minimumVersion.length);

        // The first unequal component decides; e.g. "1.4.9" against a minimum of "1.5" stops at
        // index 1 with 4 < 5 and returns false.
        for (int indx = 0; indx < maxLength; indx++) {
            try {

                final int currentValue =
                        (indx < currentVersion.length) ? Integer.parseInt(currentVersion[indx]) : 0;
                final int minimumValue =
                        (indx < minimumVersion.length) ? Integer.parseInt(minimumVersion[indx]) : 0;

                if (currentValue < minimumValue) {
                    return false;
                }
                if (currentValue > minimumValue) {
                    return true;
                }
            } catch (Exception exc) {
                final String errLogMsg = StringDecryptor._se_v1("")
                        .intern() + exc.getMessage();

                Logger2.error(TAG, errLogMsg);

                // All earlier components were equal. A parse failure passes only when the minimum
                // has no component at this index, e.g. "1.5.beta" against "1.5" fails at index 2
                // and returns true.
                return indx >= minimumVersion.length;
            }
        }

        // Every component was equal, and equal counts as meeting the minimum.
        return true;
    }

    public static String hashHex(byte[] dataBytes) {

        String hex = "";

        // Null or empty input returns "" without digesting, so a missing signature yields "".
        if (dataBytes == null || dataBytes.length == 0) {
            return hex;
        }

        try {
            MessageDigest digest =
                    MessageDigest.getInstance(StringDecryptor._se_v1("")
                            .intern());
            byte[] digestBytes = digest.digest(dataBytes);
            hex = bytesToHex(digestBytes);
        } catch (NoSuchAlgorithmException exc) {
            String errMsg = StringDecryptor._se_v1("")
                    .intern() + exc.getMessage();

            Log.e(StringDecryptor._se_v1("")
                    .intern(), errMsg);
        }

        return hex;
    }

    /**
     * Checks only that the file exists, not its size or contents.
     */
    public static boolean isCachedFileExists(Context context) {
        final String contentDImPath = getStoragePath(context);

        final String fileName = StringDecryptor._se_v1("")
                .intern();
        String cachedFile =
                contentDImPath + File.separator + fileName;

        final File fileToCheck = new File(cachedFile);

        return fileToCheck.exists();
    }

    /**
     * Returns true when the first signature's hash matches any entry of signatureHashes, ignoring
     * case.
     */
    public static boolean isSignatureKnown(Context context, String packageName) {
        final byte[] signature = getPackageSignature(context, packageName);
        final String signatureHash = hashHex(signature);

        for (String digest : signatureHashes) {
            if (digest.equalsIgnoreCase(signatureHash)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes the locally cached content from the content provider and opens the cached file.
     * <p>
     * Checks the app version and the provider's package signature first; the cache is rewritten
     * when it is missing or its stored digest differs from the fetched content.
     * </p>
     *
     * @param context The application context used for resolving content.
     * @return An InputStream over the cached file, or null if a check fails or no cache exists.
     */
    public static synchronized InputStream openCachedStream(Context context) {
        final String LOG_TAG =
                StringDecryptor._se_v1("")
                        .intern();

        InputStream remote = null;
        ByteArrayInputStream memInput = null;

        Logger2.info(LOG_TAG, StringDecryptor._se_v1("")
                .intern());

        // A null argument falls back to a context stored by an earlier call.
        if (context != null) {
            AppContextHolder.setContext(context);
        }

        Context runtimeContext = AppContextHolder.getContext();
        if (runtimeContext == null) {
            Logger2.error(LOG_TAG, StringDecryptor._se_v1("")
                    .intern());

            return null;
        }

        final String firstVersionKey =
                StringDecryptor._se_v1("")
                        .intern();
        final String secondVersionKey =
                StringDecryptor._se_v1("")
                        .intern();
        // Passes if either version key's name meets the minimum. The failure message logs the
        // version name for a third key.
        if (!(isVersionAtLeast(AppVersion.getVersionName(firstVersionKey)) || isVersionAtLeast(AppVersion.getVersionName(secondVersionKey)))) {
            String message =
                    StringDecryptor._se_v1("")
                            .intern()
                            + AppVersion.getVersionName(
                            StringDecryptor._se_v1("")
                                    .intern());

            Logger2.error(LOG_TAG, message);

            return null;
        }

        final String packageName =
                StringDecryptor._se_v1("")
                        .intern();

        // A package is rejected only when it fails both the list check and the single-hash check.
        if (!isSignatureKnown(runtimeContext, packageName)) {
            if (!verifySignature(runtimeContext, packageName)) {
                Logger2.error(LOG_TAG, StringDecryptor._se_v1("")
                        .intern());

                return null;
            }
        }

        // The provider content is buffered whole in memory so the same bytes can be digested and
        // written to the file.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

        try {
            final int bufferSize = 1024;

            Uri targetUri =
                    Uri.withAppendedPath(contentUri, StringDecryptor._se_v1("")
                            .intern());
            // If openInputStream returns null, the read below throws NullPointerException, which
            // the generic catch handles.
            remote = runtimeContext.getContentResolver().openInputStream(targetUri);

            byte[] dataBuffer = new byte[bufferSize];
            int bytesRead = -1;

            while ((bytesRead = remote.read(dataBuffer)) > -1) {
                outputStream.write(dataBuffer, 0, bytesRead);
            }

            outputStream.flush();

            memInput = new ByteArrayInputStream(outputStream.toByteArray());

            // Defaults to "" when no digest has been saved, which forces a rewrite on the first
            // run.
            String cachedSum = SettingsStore.getString(StringDecryptor._se_v1("")
                    .intern(), "", runtimeContext);
            String contentSum = digestHex(outputStream.toByteArray());
            // The file is rewritten when it is missing or its saved digest differs from the fresh
            // one; otherwise the existing file is kept unchanged.
            if (!isCachedFileExists(runtimeContext) || !cachedSum.equals(contentSum)) {

                Logger2.info(LOG_TAG, StringDecryptor._se_v1("")
                        .intern());

                writeStreamToFile(memInput, runtimeContext);

                SettingsStore.putString(StringDecryptor._se_v1("")
                        .intern(), contentSum, runtimeContext);
            } else {

                Logger2.info(LOG_TAG, StringDecryptor._se_v1("")
                        .intern());
            }
        } catch (Exception e) {
            // Any fetch or write failure is only logged; control still reaches openLocalStream,
            // which may return an older cached file.
            Logger2.error(LOG_TAG, StringDecryptor._se_v1("")
                    .intern());
        } finally {

            // All three streams are closed whether or not the fetch succeeded; by this point
            // writeStreamToFile has already read memInput.
            StreamUtils.closeInput(remote);
            StreamUtils.closeOutput(outputStream);
            StreamUtils.closeInput(memInput);
        }

        // The caller owns the returned stream and must close it; it is null when no cache file
        // exists.
        return openLocalStream(runtimeContext);
    }

    /**
     * Returns a stream over the cached file, or null when the file is missing or cannot be opened.
     */
    public static InputStream openLocalStream(Context context) {
        if (isCachedFileExists(context)) {
            final String LOG_TAG =
                    StringDecryptor._se_v1("")
                            .intern();

            Logger2.info(LOG_TAG, StringDecryptor._se_v1("")
                    .intern());

            String cachedFile = getFilePath(context);

            try {
                return new FileInputStream(cachedFile);
            } catch (FileNotFoundException e) {

                Logger2.error(LOG_TAG, StringDecryptor._se_v1("")
                        .intern());
            }
        }

        return null;
    }
}
