package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A dialog of the update bridge: built over the bridge's activity; its buttons report back to the bridge.
 */
public abstract class AbstractUpdateDialog {
    public BridgeActivityBase bridge;
    public AlertDialog dialog;

    public abstract AlertDialog buildDialog();

    public Activity getActivity() {
        return bridge == null ? null : bridge.getActivity();
    }

    public int getDialogThemeId() {
        return android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    }

    public void show(BridgeActivityBase bridge) {
        this.bridge = bridge;
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            throw new IllegalStateException("no activity to show the dialog on");
        }
        dialog = buildDialog();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void onPositiveClick() {
        bridge.onStateFinished(this);
    }

    public void onNegativeClick() {
        bridge.onStateChanged(this);
    }
}
