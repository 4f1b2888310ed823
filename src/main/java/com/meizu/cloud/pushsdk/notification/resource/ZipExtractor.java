/*
 * Unpacks a zip archive from a source file path into a target directory, writing each file entry
 * under the target and counting the bytes written. extract drives extractZip, which walks the
 * entries and hands each one to copyStream. If the first file entry's leading path segment names a
 * folder other than the target, that folder's contents are then copied into the target and the
 * folder is removed. The source archive is deleted afterwards, after caught failures as well as on
 * success. The byte total decides the boolean result.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.os.SystemClock;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor {
    private final File sourceFile;
    private final File targetDir;
    /**
     * Absolute form of the target directory, compared in extractZip with the root-folder path to
     * decide whether the copy step runs.
     */
    private final String targetPath;

    /**
     * Only resolves and logs the two paths; nothing is read or created on disk until extract runs.
     */
    public ZipExtractor(String filePath, String targetDirPath) {
        this.sourceFile = new File(filePath);
        this.targetDir = new File(targetDirPath);
        this.targetPath = this.targetDir.getAbsolutePath();
        String message = StringDecryptor._se_v1("").intern() + this.sourceFile.toString();
        String tag = StringDecryptor._se_v1("").intern();
        DebugLogger.i(tag, message);
        DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + this.targetDir.toString());
    }

    /**
     * Copies bytes in chunks of up to 8192 and returns how many were written, closing both streams
     * before returning. Closing the buffered output also closes the FileOutputStream passed in,
     * and closing the input releases the zip entry stream.
     */
    private int copyStream(InputStream inputStream, OutputStream outputStream) {
        String closeInputError = StringDecryptor._se_v1("").intern();
        String closeOutputError = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        // Running byte count; for example, reads of 8192, 8192 and 3616 bytes leave it at 20000.
        int i = 0;
        byte[] buffer = new byte[8192];
        BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 8192);
        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 8192);
        try {
            try {
                while (true) {
                    int read = bufferedInputStream.read(buffer, 0, 8192);
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(buffer, 0, read);
                    i += read;
                }
                bufferedOutputStream.flush();
            } catch (IOException e) {
                // A read or write failure stops the copy; the bytes copied so far are still reported
                DebugLogger.e(tag, StringDecryptor._se_v1("").intern() + e.toString());
            }
        } catch (Throwable th) {
            // Reached only for throwables other than IOException; both streams are closed, output
            // first, before the throwable is rethrown.
            try {
                bufferedOutputStream.close();
            } catch (IOException e2) {
                DebugLogger.e(tag, closeOutputError + e2.toString());
            }
            try {
                bufferedInputStream.close();
            } catch (IOException e3) {
                DebugLogger.e(tag, closeInputError + e3.toString());
            }
            throw th;
        }
        // Normal path: a failure while closing either stream is only logged, so the count is still
        // returned.
        try {
            bufferedOutputStream.close();
        } catch (IOException e4) {
            DebugLogger.e(tag, closeOutputError + e4.toString());
        }
        try {
            bufferedInputStream.close();
        } catch (IOException e5) {
            DebugLogger.e(tag, closeInputError + e5.toString());
        }
        return i;
    }

    /**
     * Removes the source archive if it is present; success and failure are both only logged, and
     * nothing is reported to the caller.
     */
    private void deleteSource() {
        if (this.sourceFile != null && this.sourceFile.exists()) {
            boolean delete = this.sourceFile.delete();
            String suffix = StringDecryptor._se_v1("").intern();
            String tag = StringDecryptor._se_v1("").intern();
            if (delete) {
                DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + this.sourceFile.toString() + suffix);
            } else {
                DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + this.sourceFile.toString() + suffix);
            }
        }
    }

    /**
     * Returns the bytes written across all file entries, or the partial total reached before a
     * caught failure. A ZipException, IOException or other Exception is logged and the archive
     * closed, and execution then continues to the timing log and source deletion. Any other
     * throwable escapes after the close, and the source file is then kept.
     */
    private long extractZip() {
        String separator = StringDecryptor._se_v1("").intern();
        String ioErrorPrefix = StringDecryptor._se_v1("").intern();
        String tag = StringDecryptor._se_v1("").intern();
        // This clock counts the thread's CPU time, so the logged duration excludes time spent
        // blocked on disk I/O.
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        ZipFile zipFile = null;
        String rootName = null;
        // Set only once the root folder has been copied into the target, so that folder is deleted
        // later; it stays false on every failure path.
        boolean moved = false;
        long totalBytes = 0;
        try {
            zipFile = new ZipFile(this.sourceFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = entries.nextElement();
                // Directory entries are skipped; folders are created on demand from each file's
                // parent path instead.
                if (!zipEntry.isDirectory()) {
                    String name = zipEntry.getName();
                    // A name containing this marker string aborts the whole extraction through the
                    // Exception handler below; files already written stay on disk and their bytes
                    // still count.
                    if (name != null && name.contains(StringDecryptor._se_v1("").intern())) {
                        throw new Exception(StringDecryptor._se_v1("").intern());
                    }
                    // Taken from the first file entry only; split treats the separator as a
                    // regular expression and keeps the text before its first match, so a name made
                    // of A, the separator, then b.png yields A.
                    if (rootName == null && name != null) {
                        rootName = name.split(separator)[0];
                        DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + this.targetDir + separator + rootName);
                    }
                    if (name != null) {
                        File file = new File(this.targetDir, name);
                        // Missing parent folders are created; a failed mkdirs is only logged and
                        // the write is still attempted.
                        if (!file.getParentFile().exists()) {
                            if (file.getParentFile().mkdirs()) {
                                DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + file.getParentFile().getAbsolutePath());
                            } else {
                                DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + file.getParentFile().getAbsolutePath());
                            }
                        }
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        // Each entry's int count is widened into the long total.
                        totalBytes += copyStream(zipFile.getInputStream(zipEntry), fileOutputStream);
                        fileOutputStream.close();
                    }
                }
            }
            // When the archive's top-level folder is not the target itself, copy it over to the target path
            String rootPath = this.targetDir + separator + rootName;
            if (!this.targetPath.equals(rootPath)) {
                FileUtils.copyDirectory(rootPath, this.targetPath);
                moved = true;
            }
            try {
                zipFile.close();
            } catch (IOException e) {
                DebugLogger.e(tag, ioErrorPrefix + e.toString());
            }
        } catch (ZipException e2) {
            // Listed before IOException because ZipException is a subclass of it; raised when the
            // archive cannot be parsed.
            DebugLogger.e(tag, StringDecryptor._se_v1("").intern() + e2.toString());
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e3) {
                    DebugLogger.e(tag, ioErrorPrefix + e3.toString());
                }
            }
        } catch (IOException e4) {
            DebugLogger.e(tag, ioErrorPrefix + e4.toString());
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e5) {
                    DebugLogger.e(tag, ioErrorPrefix + e5.toString());
                }
            }
        } catch (Exception e6) {
            // Also receives the marker-name abort and any RuntimeException.
            DebugLogger.e(tag, StringDecryptor._se_v1("").intern() + e6.toString());
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e7) {
                    DebugLogger.e(tag, ioErrorPrefix + e7.toString());
                }
            }
        } catch (Throwable th) {
            // Only non-Exception throwables reach here; rethrowing skips the root-folder cleanup
            // and source deletion.
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e8) {
                    DebugLogger.e(tag, ioErrorPrefix + e8.toString());
                }
            }
            throw th;
        }
        long currentThreadTimeMillis2 = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(tag, StringDecryptor._se_v1("").intern() + this.sourceFile + StringDecryptor._se_v1("").intern() + (currentThreadTimeMillis2 - currentThreadTimeMillis));
        if (moved) {
            FileUtils.deleteDirectory(this.targetDir + separator + rootName);
        }
        // Runs after the caught failures above too, so a corrupt or aborted archive is removed as
        // well.
        deleteSource();
        return totalBytes;
    }

    /**
     * True when at least one byte was written; an archive of only directories or empty files, or
     * one failing before any data is copied, gives false even if folders or files were created.
     */
    public boolean extract() {
        return extractZip() > 0;
    }
}
