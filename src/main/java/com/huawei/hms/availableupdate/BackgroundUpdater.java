/*
 * Wraps another DownloadController so that downloads run off the caller's thread and their
 * callbacks come back on the Android main thread. download hands the work to one shared background
 * thread. The delegate reports through a wrapper that reposts each event to the main looper.
 * cancel goes straight to the delegate on the calling thread.
 */
package com.huawei.hms.availableupdate;

import android.os.Handler;
import android.os.Looper;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.utils.Checker;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundUpdater implements DownloadController {

    /**
     * One thread is shared by every instance, so queued downloads run one after another in the
     * order they were submitted.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public final DownloadController delegate;

    public BackgroundUpdater(DownloadController delegate) {
        Checker.checkNonNull(delegate,
            H9e64959a._se_v1("").intern());
        this.delegate = delegate;
    }

    /**
     * Wrap a callback to post the callback event to main thread.
     */
    public static DownloadCallback wrapListener(
            final DownloadCallback callback) {
        // Each event creates a new Handler on the main looper and posts to it. The parameters are
        // final so the Runnable can capture them. Events posted this way reach the callback in the
        // order they were posted.
        return new DownloadCallback() {
            @Override
            public void onDownloadStatus(final int status, final int received, final int total,
                    final File file) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadStatus(status, received, total, file);
                    }
                });
            }

            @Override
            public void onRequestStatus(final int status, final DownloadRequest request) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onRequestStatus(status, request);
                    }
                });
            }
        };
    }

    @Override
    public void download(final DownloadCallback callback, final DownloadRequest request) {
        // The delegate's download call, and so its work, runs on the executor thread. This method
        // returns at once.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                delegate.download(wrapListener(callback), request);
            }
        });
    }

    /**
     * Cancel is not queued through the executor. It reaches the delegate even while a download is
     * running or still waiting in the queue.
     */
    @Override
    public void cancel() {
        delegate.cancel();
    }
}
