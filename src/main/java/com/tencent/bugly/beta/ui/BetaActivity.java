package com.tencent.bugly.beta.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * Hosts the screen {@link UiManager#show} opens (declared in the manifest).
 */
public class BetaActivity extends Activity {
    static final String CANCELABLE = "cancelable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && getFragmentManager().findFragmentById(android.R.id.content) != null) {
            return;
        }
        Fragment fragment = UiManager.takePending();
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setRetainInstance(true);
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(CANCELABLE, true)) {
            super.onBackPressed();
        }
    }
}
