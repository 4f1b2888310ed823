package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.update.provider.UpdateProvider;

import java.io.File;

/**
 * The fallback of the update bridge: downloads the bean's package in the background under the progress
 * dialog, then opens the installer on it; a failure finishes with 8, the back key cancels.
 */
public class UpdateDownloadDelegate extends BridgeActivityBase implements DownloadCallback {
    public DownloadController controller;

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);
        showFragment(ProgressDialogFragment.class);
        controller = new BackgroundUpdater(new DownloadManager(activity));
        controller.download(this, updateBean.downloadRequest);
    }

    @Override
    public void onDownloadStatus(int status, int received, int total, File file) {
        if (status == 2100) {
            if (currentDialog instanceof ProgressDialogFragment && total > 0) {
                ((ProgressDialogFragment) currentDialog).updateProgress((int) (received * 100L / total));
            }
            return;
        }
        dismissCurrentDialog();
        if (status == 2000) {
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(UpdateProvider.getUriForFile(activity, file), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(install);
            finishBridgeActivity(0, requestType);
        } else {
            finishBridgeActivity(8, requestType);
        }
    }

    @Override
    public void onRequestStatus(int status, DownloadRequest request) {
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onBridgeActivityDestroy() {
        if (controller != null) {
            controller.cancel();
        }
        super.onBridgeActivityDestroy();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity != null && !activity.isFinishing()) {
            if (controller != null) {
                controller.cancel();
            }
            activity.setResult(Activity.RESULT_CANCELED, null);
            activity.finish();
        }
    }

    @Override
    public int getRequestCode() {
        return 2006;
    }

    @Override
    public void onStateChanged(AbstractUpdateDialog sender) {
    }

    @Override
    public void onStateFinished(AbstractUpdateDialog sender) {
    }
}
