/*
 * Brings this app back to the foreground on a worker thread and copies push parameters into the
 * launching intent as extras. run() scans up to 100 running tasks and restarts the top activity of
 * the first task whose package is this app. If no such task is found, or the task query throws, it
 * falls back to the package's launcher intent. When even that is absent, it only logs an error.
 */
package com.vivo.push.component;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.util.LogUtil;

import java.util.List;
import java.util.Map;

final class ActivityLauncher implements Runnable {
    public final SkipCommand command;
    public final Context context;
    public final Map params;

    public ActivityLauncher(SkipCommand skipCommand, Context context, Map map) {
        this.command = skipCommand;
        this.context = context;
        this.params = map;
    }

    @Override
    public final void run() {
        String tag = H9e64959a._se_v1("").intern();
        String packageName = this.context.getPackageName();
        ActivityManager activityManager = (ActivityManager) this.context.getSystemService(H9e64959a._se_v1("").intern());
        try {
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(100);
            if (runningTasks != null) {
                for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) {
                    ComponentName componentName = runningTaskInfo.topActivity;
                    // A task with a null topActivity throws here inside the try, which sends
                    // control to the launcher-intent fallback below.
                    if (componentName.getPackageName().equals(packageName)) {
                        StringBuilder sb = new StringBuilder();
                        LogUtil.debug(tag, sb.append(H9e64959a._se_v1("").intern()).append(componentName.getClassName()).toString());
                        Intent intent = new Intent();
                        intent.setComponent(componentName);
                        // 335544320 is FLAG_ACTIVITY_NEW_TASK plus FLAG_ACTIVITY_CLEAR_TOP, so an
                        // existing instance is brought forward. New-task is needed because the
                        // context need not be an Activity.
                        intent.setFlags(335544320);
                        SkipCommand.applyParams(intent, this.params);
                        this.context.startActivity(intent);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(tag, H9e64959a._se_v1("").intern(), e);
        }
        Intent launchIntentForPackage = this.context.getPackageManager().getLaunchIntentForPackage(this.context.getPackageName());
        if (launchIntentForPackage != null) {
            // Only FLAG_ACTIVITY_NEW_TASK here, so the launcher activity starts without clearing
            // anything above it.
            launchIntentForPackage.setFlags(268435456);
            SkipCommand.applyParams(launchIntentForPackage, this.params);
            this.context.startActivity(launchIntentForPackage);
            return;
        }
        LogUtil.error(tag, H9e64959a._se_v1("").intern());
    }
}
