/*
 * Handles broadcasts on TaskExecutor: network-change actions refresh the shared netStatus and pass
 * the old and new values to every NetListener, and notification actions from BetaNotifyManager
 * drive its current DownloadTask. addTask registers a task in the static netListeners map, keyed
 * by download URL and paired with a NetNotifyDialog, so later network changes reach it. For a
 * notification click, the task's status decides the next step: restart the download, check the
 * saved file's digest and install it, install directly, or stop and unregister the task. The
 * upgrade dialog's button is then refreshed when no upgrade listener is set.
 */
package com.tencent.bugly.beta.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.tencent.bugly.beta.global.GlobalConfig;
import com.tencent.bugly.beta.global.NetworkUtils;
import com.tencent.bugly.beta.ui.BetaNotifyManager;
import com.tencent.bugly.beta.ui.NetNotifyDialog;
import com.tencent.bugly.beta.ui.UiManager;
import com.tencent.bugly.beta.ui.UpgradeDialog;
import com.tencent.bugly.beta.upgrade.UpgradeManager;
import com.tencent.bugly.proguard.TaskExecutor;
import com.tencent.bugly.proguard.ExceptionUtils;
import com.tencent.bugly.proguard.FileUtils;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class BetaReceiver extends BroadcastReceiver {

    /**
     * Shared by addTask and onReceive and keyed by download URL, so adding a task whose URL is
     * already present replaces its earlier listener and dialog.
     */
    public static ConcurrentHashMap<String, NetListener> netListeners = new ConcurrentHashMap<String, NetListener>(3);

    /**
     * Holds the last network status seen, so onReceive can report each change as a pair of
     * previous and current values.
     */
    public static int netStatus = 0;
    public static String CONNECTIVITY_CHANGE = StringDecryptor._se_v1("").intern();

    /**
     * 添加网络监听
     */
    public synchronized static void addTask(DownloadTask task) {
        // Refreshed on registration so the next network change is compared against the state at
        // the time the task was added.
        netStatus = NetworkUtils.getNetStatus(GlobalConfig.instance.context);
        NetNotifyDialog dialog = new NetNotifyDialog();
        dialog.task = task;
        netListeners.put(task.getDownloadUrl(), new NetListener(2, task, Boolean.FALSE, dialog));
    }


    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        // The work runs on TaskExecutor, so synchronized on onReceive only covers submitting the
        // Runnable. Exceptions are passed to ExceptionUtils.handle and printed only when it
        // returns false.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
        try {
            if (intent.getAction().equals(CONNECTIVITY_CHANGE)) {
                        // The old value is kept before it is overwritten, so every listener sees
                        // the transition rather than only the new status.
                        int lastNetType = netStatus;
                        netStatus = NetworkUtils.getNetStatus(context);
                        for (NetListener listener : netListeners.values()) {
                            listener.onNetStatusChanged(lastNetType, netStatus);
                        }
            } else if (intent.getAction().equals(BetaNotifyManager.instance.intentFilter)) {
                String extraKey = StringDecryptor._se_v1("").intern();
                // A missing extra yields -1 and goes to the default branch, which only logs.
                switch (intent.getIntExtra(extraKey, -1)) {
                    case 1:
                        DownloadTask task = BetaNotifyManager.instance.task;
                        if (task == null) {
                                    return;
                        }
                        // Statuses 0, 3, 4 and 5 check the saved file, 1 installs directly, 2
                        // stops the task and others do nothing. For example, status 4 with an
                        // existing file that has the expected suffix and a matching digest reaches
                        // installApk.
                        switch (task.getStatus()) {
                            case 0:
                            case 3:
                            case 4:
                            case 5:
                                File saveFile = task.getSaveFile();
                                if (saveFile != null && saveFile.exists()) {
                                    String file = saveFile.getName();
                                    String suffix = StringDecryptor._se_v1("").intern();
                                            // A saved file without the expected suffix counts as
                                            // unusable, so the task is re-registered and
                                            // downloaded again.
                                            if (!file.endsWith(suffix)) {
                                                addTask(task);
                                                task.download();
                                        break;
                                            }
                                    String digestType = StringDecryptor._se_v1("").intern();
                                    String md5 = FileUtils.digest(saveFile, digestType);

                                            // Only the expected MD5 is upper-cased, so a match
                                            // needs FileUtils.digest to return upper case. An
                                            // empty expected MD5 always forces a fresh download.
                                            if (TextUtils.isEmpty(task.getMD5()) || !TextUtils.equals(task.getMD5().toUpperCase(), md5)) {
                                                addTask(task);
                                                task.download();
                                                break;
                                    } else {
                                        NetworkUtils.installApk(GlobalConfig.instance.context, task.getSaveFile(), task.getMD5());
                                                    break;
                                                }
                                            } else {
                                                addTask(task);
                                                task.download();
                                    break;
                                            }
                            case 1:
                                NetworkUtils.installApk(GlobalConfig.instance.context, task.getSaveFile(), task.getMD5());
                                        break;
                            case 2:
                                // The listener is removed before stopping so later network changes
                                // cannot act on the stopped task.
                                netListeners.remove(task.getDownloadUrl());
                                task.stop();
                                        break;
                                    default:
                                        break;
                                }
                        // Each inner break leaves only the status switch, so this refresh runs
                        // after every status branch of case 1.
                        try {
                            if (UpgradeManager.instance.upgradeListener == null && UpgradeDialog.instance != null) {
                                UpgradeDialog.instance.updateBtn(task);
                            }
                                } catch (Exception e) {
                                    if (!ExceptionUtils.handle(e)) {
                                        e.printStackTrace();
                                    }
                        }
                                break;

                    case 2:
                        UiManager.show(BetaNotifyManager.instance.fragment, true, true, 0L);
                                break;
                            default:
                        String logMessage = StringDecryptor._se_v1("").intern();
                                Log.v("", logMessage);
                                break;
                }
            }
                } catch (Exception e) {
                    if (!ExceptionUtils.handle(e)) {
                        e.printStackTrace();
                    }
                }
    }
        });
    }

}
