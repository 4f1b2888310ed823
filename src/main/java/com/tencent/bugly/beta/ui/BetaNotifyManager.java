package com.tencent.bugly.beta.ui;

import android.app.Fragment;

import com.tencent.bugly.beta.download.DownloadTask;

/**
 * The upgrade notification: the action its clicks are broadcast with, the download it shows and the
 * upgrade screen it opens.
 */
public class BetaNotifyManager {
    public static BetaNotifyManager instance = new BetaNotifyManager();

    public String intentFilter;
    public DownloadTask task;
    public Fragment fragment;
}
