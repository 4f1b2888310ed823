package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.security.R;

import com.tencent.bugly.beta.download.DownloadTask;

/**
 * The upgrade screen; its button tells what a click on the upgrade notification does next.
 */
public class UpgradeDialog extends Fragment {
    public static UpgradeDialog instance;

    private Button button;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        button = new Button(getActivity());
        updateBtn(BetaNotifyManager.instance.task);
        return button;
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void updateBtn(final DownloadTask task) {
        final Button view = button;
        Activity activity = getActivity();
        if (view == null || activity == null || task == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (task.getStatus()) {
                    case DownloadTask.COMPLETE:
                        view.setText(R.string.beta_install);
                        break;
                    case DownloadTask.DOWNLOADING:
                        view.setText(R.string.beta_pause);
                        break;
                    default:
                        view.setText(R.string.beta_download);
                        break;
                }
            }
        });
    }
}
