package com.tencent.bugly.beta.download;

import java.io.File;

/**
 * A download of an upgrade package to a file; the transfer itself is the subclass's.
 */
public abstract class DownloadTask {
    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;

    protected final String downloadUrl;
    protected final File saveFile;
    protected final String md5;
    protected volatile int status = INIT;

    protected DownloadTask(String downloadUrl, File saveFile, String md5) {
        this.downloadUrl = downloadUrl;
        this.saveFile = saveFile;
        this.md5 = md5;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public File getSaveFile() {
        return saveFile;
    }

    public String getMD5() {
        return md5;
    }

    public int getStatus() {
        return status;
    }

    public abstract void download();

    public abstract void stop();
}
