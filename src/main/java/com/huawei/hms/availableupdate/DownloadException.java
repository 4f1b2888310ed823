package com.huawei.hms.availableupdate;

/**
 * A download stopped before its end, as by cancel().
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
