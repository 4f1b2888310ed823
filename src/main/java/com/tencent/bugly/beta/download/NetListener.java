package com.tencent.bugly.beta.download;

import com.tencent.bugly.beta.global.NetworkUtils;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;

/**
 * Watches the network for one download: on a move to the mobile network a running download stops and the
 * user is asked; back on wifi a download it stopped goes on.
 */
public class NetListener {
    public final int type;
    private final DownloadTask task;
    private Boolean notified;
    private boolean stoppedHere;
    private final NetNotifyDialog dialog;

    public NetListener(int type, DownloadTask task, Boolean notified, NetNotifyDialog dialog) {
        this.type = type;
        this.task = task;
        this.notified = notified;
        this.dialog = dialog;
    }

    public void onNetStatusChanged(int lastNetStatus, int netStatus) {
        if (lastNetStatus == netStatus) {
            return;
        }
        if (netStatus == NetworkUtils.NET_MOBILE && task.getStatus() == DownloadTask.DOWNLOADING && !notified) {
            task.stop();
            stoppedHere = true;
            notified = Boolean.TRUE;
            UiManager.show(dialog, true, true, 0L);
        } else if (netStatus == NetworkUtils.NET_WIFI && task.getStatus() == DownloadTask.PAUSED && stoppedHere) {
            stoppedHere = false;
            task.download();
        }
    }
}
