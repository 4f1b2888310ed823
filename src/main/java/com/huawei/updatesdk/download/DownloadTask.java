/*
 * Downloads one package file in the background over HTTPS, checks its size and hash, and reports
 * progress and outcome as Handler messages. doInBackground registers the task with a task manager,
 * creates the download directory and calls saveFile, which opens the target file and hands it to
 * downloadToStream for the copy and the check. Messages use code 2 for progress, 4 for success, 3
 * for cancel and 5 for failure, and MessageHandler turns each into an Intent for a status event
 * center, starting installation on 4. cancelDownload runs on another thread and shares the conn
 * and cancelled fields with the download thread: it breaks the transfer by disconnecting the
 * connection.
 */
package com.huawei.updatesdk.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.support.app.context.AppContextHolder;
import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.strings.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.HttpsURLConnection;

/**
 * Background download thread class
 */
public class DownloadTask extends AsyncTask<Void, Void, Void> {
    /**
     * Set only from cancelDownload's thread; when a download ends without success it selects
     * message 3 instead of 5.
     */
    private boolean cancelled = false;
    private TaskInfo taskInfo;
    private String packageName;
    /**
     * Created with the task, so messages are handled on the Looper of the constructing thread;
     * after detachHandler nulls it, sendProgress drops every message.
     */
    private Handler handler = new MessageHandler();
    /**
     * Assigned in downloadToStream and read by the cancel thread, which disconnects it to
     * interrupt a blocking read.
     */
    private HttpsURLConnection conn;

    /**
     * Constructor with TaskInfo
     */
    public DownloadTask(TaskInfo taskInfo) {
        this.taskInfo = taskInfo;
        // packageName stays null when the TaskInfo has none; it is used only to tag outgoing
        // messages.
        if (!TextUtils.isEmpty(taskInfo.getPackageName())) {
            packageName = taskInfo.getPackageName();
        }
    }

    // set and get method
    public static HttpsURLConnection getConnection(DownloadTask downloadTask) {
        return downloadTask.conn;
    }

    /**
     * Returns the flag it was given; this lets the anonymous cancel runnable set the private
     * field.
     */
    public static boolean setCancelled(DownloadTask downloadTask, boolean cancelFlag) {
        downloadTask.cancelled = cancelFlag;
        return cancelFlag;
    }

    /**
     * Get download directory
     */
    public static String getDownloadDir() {
        return createDownloadDir();
    }

    // send message with msgType and TaskInfo
    private void sendProgress(int size, long totalSize, String packageName, int msgType) {
        // Each message carries a new TaskInfo holding only size, total and package name.
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.setProgress(size);
        taskInfo.setFileSize(totalSize);
        taskInfo.setPackageName(packageName);
        // handler null, cannot send
        if (null == handler) {
            return;
        }

        // new message
        Message msg = handler.obtainMessage(msgType, taskInfo);
        // handler send message
        handler.sendMessage(msg);
    }

    /**
     * Returns without creating a file when there is no URL; on a failed download the whole
     * download directory is removed, not just this file.
     */
    private void saveFile(TaskInfo taskInfo, String downloadDirectory) {
        String logE = StringDecryptor._se_v1("").intern();
        String emptyValue = StringDecryptor._se_v1("").intern();
        if (taskInfo == null || TextUtils.isEmpty(taskInfo.getUrl())) {
            return;
        }
        // create download path
        String downloadPath = downloadDirectory + StringDecryptor._se_v1("").intern();

        File saveFile = new File(downloadPath);
        FileOutputStream fos = null;

        try {
            // Opening the stream creates or truncates the target, so each run writes into an empty
            // file.
            fos = new FileOutputStream(saveFile);
            boolean downloadChecked = downloadToStream(taskInfo, fos, downloadPath);
            // delete the download directory when the download failed.
            if (!downloadChecked) {
                FileUtils.deleteRecursively(new File(createDownloadDir()));
            }
        } catch (FileNotFoundException e) {
            UpdateLog.logError(emptyValue, StringDecryptor._se_v1("").intern() + e.toString());
        } catch (Exception e) {
            UpdateLog.logError(emptyValue, StringDecryptor._se_v1("").intern() + e.toString());
        } finally {
            if (null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                    UpdateLog.logError(emptyValue, logE);
                }
            }
        }
    }

    /**
     * Close input and output stream
     */
    private void closeStreams(InputStream inputStream, OutputStream outputStream) {
        String exception = StringDecryptor._se_v1("").intern();
        String emptyValue = StringDecryptor._se_v1("").intern();

        // close input stream
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                UpdateLog.logError(exception, emptyValue + e.toString());
            }
        }

        // close output fileStream
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                UpdateLog.logError(exception, emptyValue + e.toString());
            }
        }
    }

    /**
     * Get download stream
     */
    private boolean downloadToStream(TaskInfo taskInfo, OutputStream outputStream,
                                     String saveFilePath) {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        int responseCode = -1;
        // Stays -1 unless the response is 200 or 206, so the failure message then reports a total
        // of -1.
        long length = -1L;
        boolean authResult = false;
        int downloadSize = 0;
        try {
            // Stored in the field before connecting so cancelDownload can disconnect it
            // mid-transfer; a null connection returns false, and the finally block still sends the
            // failure message.
            conn = UpdateConnector.getInstance().openConnection(taskInfo.getUrl());
            if (conn == null) {
                return false;
            }
            conn.connect();
            responseCode = conn.getResponseCode();

            // Full (200) and partial (206) responses are both accepted; any other code skips the
            // copy and leaves the result false.
            if (200 == responseCode || 206 == responseCode) {
                // The expected size is taken from the TaskInfo, not from the response headers.
                length = taskInfo.getFileSize();
                try {
                    bis = new BufferedInputStream(conn.getInputStream(), 8192);
                    bos = new BufferedOutputStream(outputStream, 8192);

                    byte[] buffer = new byte[8192];
                    int bufferLength = 0;
                    // Starting at 0 makes the first chunk always pass the one-second check: with
                    // length 20000, an 8192-byte first read reports 8192 of 20000 at once, and
                    // reads in the following second are written without a report.
                    long nowTime = 0;
                    while ((bufferLength = bis.read(buffer)) != -1) {
                        bos.write(buffer, 0, bufferLength);
                        downloadSize += bufferLength;
                        // report progress at most once per second
                        if (Math.abs(System.currentTimeMillis() - nowTime) <= 1000L) {
                            continue;
                        }
                        nowTime = System.currentTimeMillis();
                        // A report whose size equals the full length is skipped, so completion is
                        // signalled only by message 4.
                        if (downloadSize != length) {
                            sendProgress(downloadSize, length, packageName, 2);
                        }
                    }
                } finally {
                    // Closing the buffered output here flushes it before the file hash is
                    // computed; nulling the locals keeps the outer finally from closing them
                    // again.
                    closeStreams(bis, bos);
                    bis = null;
                    bos = null;
                }

                // Success needs the byte count to equal a positive expected size, a non-empty
                // expected hash, and a case-insensitive match with the hash of the written file;
                // for example, 20000 of 20000 bytes with a different hash still fails.
                if (downloadSize == length && length > 0 && !TextUtils.isEmpty(taskInfo.getHash())
                        && taskInfo.getHash().equalsIgnoreCase(
                        FileUtils.computeFileHash(saveFilePath, StringDecryptor._se_v1("").intern()))) {
                    authResult = true;
                } else {
                    authResult = false;
                }
                if (authResult) {
                    sendProgress(downloadSize, length, packageName, 4);
                }
            }
            // On success message 4 has already been sent; the finally block still runs and
            // unregisters the task.
            return authResult;
        } catch (Exception e) {
            // exception happen, means download failed or canceled , need clear local cache.

            UpdateLog.logError(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern() + e.toString());
        } finally {
            // Runs on every exit, including the null-connection return and exceptions, so a run
            // that does not succeed sends 3 or 5, then streams are closed, the task is removed
            // from the manager and the connection is disconnected.
            if (!authResult) {
                sendProgress(downloadSize, length, packageName, cancelled ? 3 : 5);
            }
            // close Stream
            closeStreams(bis, bos);
            // remove download task, release thread
            com.huawei.updatesdk.net.support.TaskManager.a().remove(this);

            // disconnect
            this.disconnectConnection();
        }
        // Reached only after an exception, since every other path returns inside the try.
        return false;
    }

    /**
     * Create download directory
     */
    private static String createDownloadDir() {
        // Yields an empty string when no storage path is known or the directory cannot be made;
        // callers then build file paths on that empty prefix.
        String downloadPath = AppContextHolder.getInstance().getStoragePath();
        if (TextUtils.isEmpty(downloadPath)) {
            return "";
        }

        String subPathStr = StringDecryptor._se_v1("").intern();
        downloadPath = downloadPath + subPathStr;

        File downloadFile = new File(downloadPath);
        if (!downloadFile.exists()) {
            if (!downloadFile.mkdirs()) {
                return "";
            }
        }
        return downloadPath;
    }

    @Override
    public Void doInBackground(Void... voids) {
        // Registration has to come before saveFile because downloadToStream removes this task from
        // the same manager when it finishes.
        com.huawei.updatesdk.net.support.TaskManager.a(this);
        saveFile(taskInfo, createDownloadDir());
        return null;
    }

    /**
     * Cancel download
     */
    public void cancelDownload() {
        // A separate thread keeps the disconnect and file deletion off the caller's thread; the
        // dropped connection makes the running read throw, which ends the download with message 3.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (getConnection(DownloadTask.this) != null) {
                    setCancelled(DownloadTask.this, true);
                    getConnection(DownloadTask.this).disconnect();
                }
                // The download directory is deleted even when no connection was open yet.
                FileUtils.deleteRecursively(new File(getDownloadDir()));
            }
        });
        thread.start();
    }

    /**
     * Disconnect download connection
     */
    private void disconnectConnection() {
        if (conn != null) {
            conn.disconnect();
        }
    }

    /**
     * MessageHandler class deal with download task
     */
    public static class MessageHandler extends Handler {
        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // get taskInfo
            if (!(msg.obj instanceof TaskInfo)) {
                return;
            }
            TaskInfo taskInfo = (TaskInfo) msg.obj;

            Intent intent = new Intent();
            SafeIntent2 safeIntent = SafeIntent2.wrap(intent);
            switch (msg.what) {
                // Progress puts two long extras, read from the TaskInfo's file size and progress
                // fields, before posting to the event center.
                case 2:
                    long downSize = taskInfo.getFileSize();
                    intent.putExtra(StringDecryptor._se_v1("").intern(), downSize);
                    long totalSize = taskInfo.getProgress();
                    intent.putExtra(StringDecryptor._se_v1("").intern(), totalSize);
                    com.huawei.updatesdk.event.StatusEventCenter.b().a(safeIntent);
                    break;
                case 4:
                    // Success starts installation of the file in the download directory, then
                    // falls through to post the final state as well.
                    PackageInstallLauncher.installPackage(AppContextHolder.getInstance().getContext(),
                            getDownloadDir() + StringDecryptor._se_v1("").intern(),
                            taskInfo.getPackageName());
                    // the finished state is also reported to listeners
                case 3:
                case 5:
                    // The message code itself (3, 4 or 5) goes into the bundle, so listeners can
                    // tell cancel, success and failure apart.
                    Bundle bundle = new Bundle();
                    bundle.putInt(StringDecryptor._se_v1("").intern(), msg.what);
                    intent.putExtras(bundle);
                    com.huawei.updatesdk.event.StatusEventCenter.b().b(safeIntent);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * cancel download task
     */
    @Override
    public void onCancelled() {
        // AsyncTask calls this when the task was cancelled; it reuses cancelDownload to close the
        // connection and remove the files.
        super.onCancelled();
        cancelDownload();
    }

    /**
     * detach handler
     */
    public void detachHandler() {
        // From here on sendProgress drops every message, so no progress is posted and no
        // installation is started for this task.
        handler = null;
    }

}
