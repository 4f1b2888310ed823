/*
 * Starts installation of a downloaded package file and reports progress as status events.
 * installPackage first posts status 3, then checks that the path names a non-empty regular file.
 * It then launches PackageInstallerActivity with the path and app name. A bad file yields status 4
 * with -10003, and a missing activity yields status 4 with -10002.
 */
package com.huawei.updatesdk.download;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.updatesdk.intent.SafeIntent2;
import com.huawei.updatesdk.log.UpdateLog;
import com.huawei.updatesdk.support.pm.PackageInstallerActivity;

import java.io.File;

public class PackageInstallLauncher
{

    public static void sendStatus(int status, int resultCode)
    {
        // Packs the status and result code into the intent's extras under two keys and posts it,
        // wrapped in SafeIntent2, to StatusEventCenter.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecryptor._se_v1("").intern(), status);
        bundle.putInt(StringDecryptor._se_v1("").intern(), resultCode);
        intent.putExtras(bundle);

        SafeIntent2 sintent = SafeIntent2.wrap(intent);
        com.huawei.updatesdk.event.StatusEventCenter.b().c(sintent);
    }

    public static void installPackage(Context context, String filePath, String appName)
    {
        sendStatus(3, 1);

        File file = new File(filePath);
        boolean exists = file.exists();
        String TAG = StringDecryptor._se_v1("").intern();
        // A missing path, a directory or a zero-length file each stop here before any activity
        // starts.
        if (!exists || !file.isFile() || file.length() <= 0L)
        {
            UpdateLog.logWarn(TAG, StringDecryptor._se_v1("").intern() + filePath);
            sendStatus(4, -10003);
            return;
        }

        Intent intent = new Intent(context, PackageInstallerActivity.class);
        intent.putExtra(StringDecryptor._se_v1("").intern(), filePath);
        intent.putExtra(StringDecryptor._se_v1("").intern(), appName);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity))
        {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }

        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException exception)
        {
            // Only ActivityNotFoundException is turned into a status event; other exceptions from
            // startActivity reach the caller.
            sendStatus(4, -10002);
            UpdateLog.logError(TAG, StringDecryptor._se_v1("").intern(), exception);
        }
    }
}
