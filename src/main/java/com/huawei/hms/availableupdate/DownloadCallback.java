package com.huawei.hms.availableupdate;

import java.io.File;

/**
 * Download events: status 2100 progress, 2000 done, 2101 and 2201-2204 failures (see ErrorMessages).
 */
public interface DownloadCallback {

    void onDownloadStatus(int status, int received, int total, File file);

    void onRequestStatus(int status, DownloadRequest request);
}
