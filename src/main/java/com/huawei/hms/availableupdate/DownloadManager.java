/*
 * Downloads an update package to a local file, checking the request and the storage first,
 * resuming from saved progress and verifying the file's hash at the end. download(callback,
 * request) stores the callback and runs the checks, then hands off to download(request). That
 * method loads the package's saved progress record and chooses to reuse the file, resume or
 * restart. It then streams the data from networkClient into a stream built by
 * createProgressStream, which saves the byte count and reports progress as it writes. Every
 * outcome goes through notifyListener, so cancel silences all later reports by clearing the
 * listener before stopping the network client.
 */
package com.huawei.hms.availableupdate;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.update.provider.UpdateProvider;
import com.huawei.hms.utils.Checker;
import com.huawei.hms.utils.FileUtil;
import com.huawei.hms.utils.IOUtils;

import java.io.File;
import java.io.IOException;

public class DownloadManager implements DownloadController {

    /**
     * Taken from getApplicationContext rather than the caller's context, and kept for the
     * manager's lifetime.
     */
    public final Context appContext;

    public final Downloader networkClient = new HttpDownloader();

    public final UpdatePackageRecord progressTracker = new UpdatePackageRecord();

    /**
     * Read and written only through the synchronized notifyListener and setListener; null drops
     * all reports.
     */
    public DownloadCallback listener;

    /**
     * Set by download(callback, request) before download(request) runs, and passed with every
     * report; it stays null until the first download call resolves it.
     */
    public File targetFile;

    public DownloadManager(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void cancel() {
        HMSLog.i(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
        setListener(null);
        networkClient.cancel();
    }

    @Override
    public void download(DownloadCallback callback, DownloadRequest request) {
        Checker.checkNonNull(callback, H9e64959a._se_v1("").intern());
        String tag = H9e64959a._se_v1("").intern();
        HMSLog.i(tag, H9e64959a._se_v1("").intern());
        setListener(callback);
        // reject a missing or invalid request
        if (request == null || !request.isValid()) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        if (!H9e64959a._se_v1("").intern().equals(Environment.getExternalStorageState())) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }
        final String servicesTag = request.packageName;
        if (TextUtils.isEmpty(servicesTag)) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        targetFile = UpdateProvider.getLocalFile(appContext, servicesTag + H9e64959a._se_v1("").intern());
        if (targetFile == null) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            notifyListener(2204, 0, 0);
            return;
        }
        final File parent = targetFile.getParentFile();
        // mkdirs returns false when the directory already exists, so isDirectory accepts an
        // existing parent.
        if (parent == null || !(parent.mkdirs() || parent.isDirectory())) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            notifyListener(2201, 0, 0);
            return;
        }
        // Three times the package size must be free, e.g. a 100 MB package needs at least 300 MB
        // of usable space.
        if (parent.getUsableSpace() < request.size * 3) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern());
            notifyListener(2203, 0, 0);
            return;
        }

        // IOExceptions are handled inside download(request); only a DownloadException reaches here
        // and is reported as 2101.
        try {
            download(request);
        } catch (DownloadException ex) {
            HMSLog.w(tag, H9e64959a._se_v1("").intern());
            notifyListener(2101, 0, 0);
        }
    }

    public void download(DownloadRequest req) throws DownloadException {
        String tag = H9e64959a._se_v1("").intern();
        HMSLog.i(tag, H9e64959a._se_v1("").intern());
        RandomAccessOutputStream targetOutput = null;
        try {
            String servicesTag = req.packageName;
            // Checked again because this overload is public and can be called without the checks
            // above.
            if (TextUtils.isEmpty(servicesTag)) {
                HMSLog.e(tag, H9e64959a._se_v1("").intern());
                notifyListener(2201, 0, 0);
                return;
            }
            progressTracker.loadFromPrefs(getContext(), servicesTag);

            if (progressTracker.matches(req.url, req.size, req.hash)) {
                // Equal values mark the saved file as complete, so it is reused only if its hash
                // still matches; otherwise the record is reset and writing starts over.
                if (progressTracker.getRetryCount() == progressTracker.getVersionCode()) {
                    if (FileUtil.verifyHash(req.hash, targetFile)) {
                        notifyListener(2000, 0, 0);
                        return;
                    } else {
                        progressTracker.set(req.url, req.size, req.hash);
                        targetOutput = createProgressStream(targetFile, req.size, servicesTag);
                    }
                } else {
                    // resume from the saved offset
                    targetOutput = createProgressStream(targetFile, req.size, servicesTag);
                    targetOutput.seekTo(progressTracker.getRetryCount());
                }
            } else {
                progressTracker.set(req.url, req.size, req.hash);
                targetOutput = createProgressStream(targetFile, req.size, servicesTag);
            }

            // The saved count and the getVersionCode value go to the downloader, and both 200 and
            // 206 count as success before the hash decides between 2000 and 2202.
            int code = networkClient.download(req.url, targetOutput, progressTracker.getRetryCount(), progressTracker.getVersionCode(), appContext);
            if (code == 200 || code == 206) {
                if (FileUtil.verifyHash(req.hash, targetFile)) {
                    notifyListener(2000, 0, 0);
                } else {
                    notifyListener(2202, 0, 0);
                }
            } else {
                HMSLog.e(tag, H9e64959a._se_v1("").intern() + code);
                notifyListener(2201, 0, 0);
            }
        } catch (IOException ex) {
            HMSLog.e(tag, H9e64959a._se_v1("").intern() + ex.getMessage());
            notifyListener(2201, 0, 0);
        } finally {
            // Runs on every path, including the early return, so the client and the file stream
            // are always closed.
            networkClient.close();
            IOUtils.closeQuietly(targetOutput);
        }
    }

    public final RandomAccessOutputStream createProgressStream(File target, final int totalSize, final String servicesTag) throws IOException {
        return new RandomAccessOutputStream(target, totalSize) {
            public long lastReportTime = 0L;
            // Starts from the saved count, so after a resume the reported progress includes bytes
            // written by earlier runs.
            public int downloaded = progressTracker.getRetryCount();

            @Override
            public void write(byte[] bytes, int offset, int len) throws IOException {
                super.write(bytes, offset, len);

                downloaded += len;
                // Past 209715200 bytes the data is still written, but no progress is saved or
                // reported.
                if (downloaded > 209715200) {
                    return;
                }

                // report at most once per second, and once more on completion
                long now = System.currentTimeMillis();
                // Math.abs also lets a report through if the clock moves backwards; e.g. with the
                // last report at 5000 ms, a write at 5800 ms is not reported but one at 6001 ms
                // is.
                if (Math.abs(now - lastReportTime) > 1000L) {
                    lastReportTime = now;
                    reportProgress(downloaded);
                }

                // Sends the final count even inside the one-second window, so a write can report
                // twice when both conditions hold.
                if (downloaded == totalSize) {
                    reportProgress(downloaded);
                }
            }

            public final void reportProgress(int progress) {
                // Persisting the count before notifying lets a later download resume from this
                // offset.
                progressTracker.saveRetryCount(DownloadManager.this.getContext(), progress, servicesTag);
                notifyListener(2100, progress, totalSize);
            }
        };
    }

    public Context getContext() {
        return appContext;
    }

    /**
     * Synchronized with setListener so a report never reaches a callback that cancel has already
     * cleared.
     */
    public final synchronized void notifyListener(int code, int progress, int size) {
        if (listener != null) {
            listener.onDownloadStatus(code, progress, size, targetFile);
        }
    }

    public final synchronized void setListener(DownloadCallback callback) {
        listener = callback;
    }
}
