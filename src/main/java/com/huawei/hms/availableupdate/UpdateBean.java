package com.huawei.hms.availableupdate;

import java.io.Serializable;

/**
 * What the update bridge is asked to do: the package to bring up to a minimum version, whether the user
 * confirms first (with the message shown), and the package to download when no market takes the update.
 */
public class UpdateBean implements Serializable {
    public String packageName;
    public int minVersionCode;
    public boolean needConfirm;
    public String confirmMessage;
    public DownloadRequest downloadRequest;

    public boolean isNeedConfirm() {
        return needConfirm;
    }
}
