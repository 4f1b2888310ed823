package com.huawei.updatesdk.support.pm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Bundle;

import com.huawei.updatesdk.download.PackageInstallLauncher;
import com.huawei.updatesdk.intent.SafeIntent2;

import java.io.File;

// Hands a downloaded package to the system installer and reports how it ended
public class PackageInstallerActivity extends Activity {
    // PackageInstallLauncher puts the file path and then the app name under hidden keys, "" at run
    // time: the extra under "" holds what it put last.
    private static final String EXTRA_KEY = "";
    private static final int REQUEST_INSTALL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = SafeIntent2.wrap(getIntent()).getString(EXTRA_KEY);
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            PackageInstallLauncher.sendStatus(4, -10003);
            finish();
            return;
        }
        Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE, Uri.fromFile(file));
        install.putExtra(Intent.EXTRA_RETURN_RESULT, true);
        try {
            startActivityForResult(install, REQUEST_INSTALL);
        } catch (ActivityNotFoundException e) {
            PackageInstallLauncher.sendStatus(4, -10002);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_INSTALL) {
            // a cancel is reported as the installer's own "aborted by the user" status, not as success
            PackageInstallLauncher.sendStatus(4, resultCode == RESULT_OK ? 0
                    : resultCode == RESULT_CANCELED ? PackageInstaller.STATUS_FAILURE_ABORTED : resultCode);
            finish();
        }
    }
}
