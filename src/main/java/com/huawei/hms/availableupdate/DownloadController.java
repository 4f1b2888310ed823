package com.huawei.hms.availableupdate;

/**
 * Downloads an update package, reporting to a callback; cancel() stops it.
 */
public interface DownloadController {

    void download(DownloadCallback callback, DownloadRequest request);

    void cancel();
}
