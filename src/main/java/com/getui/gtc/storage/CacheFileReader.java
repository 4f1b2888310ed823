/*
 * Reads a file kept under the external storage path from GtcProvider and returns its contents as
 * text, after CryptoUtil.decode turns the raw bytes back into readable ones. readCacheFile checks
 * that the file exists, copies all of its bytes into memory, then decodes them in one call.
 * getCacheFilePath builds the path from the package name and creates the parent directory as a
 * side effect. Any Exception is logged and gives null; other Throwables close both streams and
 * reach the caller.
 */
package com.getui.gtc.storage;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.util.crypto.CryptoUtil;
import com.getui.gtc.util.log.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public final class CacheFileReader {
    /**
     * The context must not be null: getCacheFilePath then returns null, and new File(null) throws
     * NullPointerException here, before the try. The path is built twice, at the check and at the
     * open, so mkdirs can run twice per call.
     */
    public static String readCacheFile(Context context) {
        String result = null;
        if (new File(getCacheFilePath(context)).exists()) {
            FileInputStream fileInputStream = null;
            ByteArrayOutputStream byteArrayOutputStream = null;
            // The file is read in 1024-byte chunks; a 2500-byte file gives reads of 1024, 1024 and
            // 452, then -1 ends the loop.
            byte[] buffer = new byte[1024];
            try {
                fileInputStream = new FileInputStream(getCacheFilePath(context));
                byteArrayOutputStream = new ByteArrayOutputStream();
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    byteArrayOutputStream.write(buffer, 0, read);
                }
                // Decoding needs the whole file at once, so it runs only after the loop has
                // gathered every byte; the charset name comes from StringDecryptor.
                result = new String(CryptoUtil.decode(byteArrayOutputStream.toByteArray()), StringDecryptor._se_v1("").intern());
                // On the success path a failed close is only logged, and the decoded result is
                // still returned.
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e) {
                        ErrorLogger.logException(e);
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e2) {
                        ErrorLogger.logException(e2);
                    }
                }
            } catch (Exception e3) {
                // A read or decode failure leaves result null, since the assignment above was
                // never reached.
                ErrorLogger.logException(e3);
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e4) {
                        ErrorLogger.logException(e4);
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e5) {
                        ErrorLogger.logException(e5);
                    }
                }
            } catch (Throwable throwable) {
                if (fileInputStream != null) {
                    try {
                        fileInputStream.close();
                    } catch (Exception e6) {
                        ErrorLogger.logException(e6);
                    }
                }
                if (byteArrayOutputStream != null) {
                    try {
                        byteArrayOutputStream.close();
                    } catch (Exception e7) {
                        ErrorLogger.logException(e7);
                    }
                }
                // Errors such as OutOfMemoryError on a very large file are passed on, but only
                // after both streams are closed.
                throw throwable;
            }
        }

        return result;
    }

    /**
     * Returns null for a null context. The result of mkdirs is ignored; if the directory cannot be
     * made, the file just never exists.
     */
    private static String getCacheFilePath(Context context) {
        if (context != null) {
            File file = new File(GtcProvider.getSdcardPath() + StringDecryptor._se_v1("").intern());
            if (!file.exists()) {
                file.mkdirs();
            }

            // Adding the package name to the file name gives each app on the device its own cache
            // file in the shared directory.
            return file.getAbsolutePath() + File.separator + context.getPackageName() + StringDecryptor._se_v1("").intern();
        } else {
            return null;
        }
    }
}
