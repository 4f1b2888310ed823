package com.tencent.bugly.beta.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.security.R;

import com.tencent.bugly.beta.download.DownloadTask;

/**
 * Asks whether a download stopped by a move to the mobile network goes on there.
 */
public class NetNotifyDialog extends Fragment {
    public DownloadTask task;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button button = new Button(getActivity());
        button.setText(R.string.beta_continue_on_mobile);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task.download();
                getActivity().finish();
            }
        });
        return button;
    }
}
