/*
 * Shows a progress dialog that the user cannot cancel, with a bar and a percent label, both
 * inflated from a layout that ResourceLoaderUtil finds by resource name. A caller may store a
 * value with setProgress before the dialog exists. buildDialog finds the two views and applies
 * that stored value through updateProgress, and later calls to updateProgress refresh both views.
 * The back key listener swallows the first back press so it cannot close the dialog.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.text.NumberFormat;

public class ProgressDialogFragment extends AbstractUpdateDialog {

    public ProgressBar progressBar;

    public TextView percentText;

    /**
     * Uses a 0–100 scale: updateProgress formats val / 100f as a percent, so 45 gives 0.45, shown
     * as "45%" in an English locale.
     */
    public int progress = 0;

    public DialogInterface.OnKeyListener keyListener = new BackKeyListener();

    @Override
    public AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getDialogThemeId());
        View view = View.inflate(getActivity(), ResourceLoaderUtil.getLayoutId(StringDecryptor._se_v1("").intern()), null);
        builder.setView(view);
        // Touch and back cannot cancel the dialog, and the key listener below also consumes the
        // back key before the dialog sees it.
        builder.setCancelable(false);
        builder.setOnKeyListener(keyListener);

        progressBar = view.findViewById(ResourceLoaderUtil.getIdId(StringDecryptor._se_v1("").intern()));
        percentText = view.findViewById(ResourceLoaderUtil.getIdId(StringDecryptor._se_v1("").intern()));
        // Applies a value stored by setProgress before the views existed.
        updateProgress(progress);

        return builder.create();
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void updateProgress(int val) {
        Activity activity = getActivity();
        // With no live activity the update is skipped and a warning is logged.
        if (activity == null || activity.isFinishing()) {
            HMSLog.w("", StringDecryptor._se_v1("").intern());
            return;
        }
        // The views exist only after buildDialog, and val is not kept here, so only setProgress
        // feeds the value applied at build time.
        if (percentText == null || progressBar == null) {
            return;
        }
        progressBar.setProgress(val);
        NumberFormat format = NumberFormat.getPercentInstance();
        String text = format.format(val / 100f);
        percentText.setText(text);
    }

    public static class BackKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first event of a back press is consumed; the repeated events from a held
            // key return false and pass on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                // When user press back key, consume the event.
                return true;
            }
            return false;
        }
    }
}
