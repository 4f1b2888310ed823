package com.huawei.hms.availableupdate;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Fetches a url into a stream from a byte offset (a range request when above 0); answers the HTTP status.
 */
public interface Downloader {

    int download(String url, OutputStream output, int offset, int total, Context context)
            throws IOException, DownloadException;

    void cancel();

    void close();
}
