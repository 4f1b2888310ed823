package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.huawei.hms.utils.ResourceLoaderUtil;

/**
 * Hosts an update bridge (declared in the manifest): the Intent names the delegate class and carries the
 * {@link UpdateBean}; create, results, keys, configuration changes and destroy go to the delegate.
 * Only one runs at a time (ActivityHolder).
 */
public class UpdateBridgeHostActivity extends Activity {
    public static final String EXTRA_DELEGATE = "delegate";
    public static final String EXTRA_UPDATE_BEAN = "update_bean";

    public BridgeActivityBase delegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResourceLoaderUtil.setContext(getApplicationContext());
        if (!ActivityHolder.INSTANCE.registerActivity(this)) {
            return;
        }
        try {
            delegate = (BridgeActivityBase) Class.forName(getIntent().getStringExtra(EXTRA_DELEGATE)).newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            finish();
            return;
        }
        delegate.onBridgeActivityCreate(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (delegate != null) {
            delegate.onBridgeActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (delegate != null) {
            delegate.onKeyUp(keyCode, event);
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (delegate != null) {
            delegate.onBridgeConfigurationChanged();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityHolder.INSTANCE.unregisterActivity(this);
        if (delegate != null) {
            delegate.onBridgeActivityDestroy();
        }
        super.onDestroy();
    }
}
