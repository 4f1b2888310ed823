package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.huawei.hms.utils.PackageManagerHelper;

/**
 * The logic an {@link UpdateBridgeHostActivity} runs: it reads the {@link UpdateBean} the activity was started
 * with, shows its dialogs over the activity and finishes it with a result. When it falls back, a second
 * delegate takes over the activity's events.
 */
public abstract class BridgeActivityBase {
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_REQUEST_TYPE = "request_type";

    public Activity activity;
    public UpdateBean updateBean;
    public String confirmMessage;
    public int requestType;
    public String packageName;
    public int minVersionCode;
    public BridgeActivityBase delegate;
    public boolean delegateActive;
    public AbstractUpdateDialog currentDialog;

    public Activity getActivity() {
        return activity;
    }

    public void onBridgeActivityCreate(Activity activity) {
        this.activity = activity;
        updateBean = (UpdateBean) activity.getIntent().getSerializableExtra(UpdateBridgeHostActivity.EXTRA_UPDATE_BEAN);
        if (updateBean != null) {
            packageName = updateBean.packageName;
            minVersionCode = updateBean.minVersionCode;
            confirmMessage = updateBean.confirmMessage;
        }
    }

    public void onBridgeActivityDestroy() {
        dismissCurrentDialog();
        if (delegate != null) {
            delegate.onBridgeActivityDestroy();
        }
        activity = null;
    }

    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        return delegateActive && delegate != null && delegate.onBridgeActivityResult(requestCode, resultCode, data);
    }

    /** The shown dialog is built again for the new configuration. */
    public void onBridgeConfigurationChanged() {
        if (delegateActive && delegate != null) {
            delegate.onBridgeConfigurationChanged();
        } else if (currentDialog != null) {
            showFragment(currentDialog.getClass());
        }
    }

    public abstract void onKeyUp(int keyCode, KeyEvent event);

    public abstract int getRequestCode();

    public abstract void onStateChanged(AbstractUpdateDialog sender);

    public abstract void onStateFinished(AbstractUpdateDialog sender);

    public void showFragment(Class<? extends AbstractUpdateDialog> dialogClass) {
        dismissCurrentDialog();
        try {
            AbstractUpdateDialog dialog = dialogClass.newInstance();
            dialog.show(this);
            currentDialog = dialog;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public void dismissCurrentDialog() {
        if (currentDialog != null) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }

    /** A fallback is there when the bean names a package to download and the user didn't cancel. */
    public boolean canFallBack(boolean canceled) {
        return !canceled && updateBean != null && updateBean.downloadRequest != null;
    }

    /** Hands the activity to the download delegate, which gets the package itself. */
    public void fallBack(int errorCode, int requestType) {
        dismissCurrentDialog();
        delegate = new UpdateDownloadDelegate();
        delegateActive = true;
        delegate.requestType = requestType;
        delegate.onBridgeActivityCreate(activity);
    }

    public void finishBridgeActivity(int result, int requestType) {
        Activity current = getActivity();
        if (current == null || current.isFinishing()) {
            return;
        }
        current.setResult(Activity.RESULT_OK,
                new Intent().putExtra(EXTRA_RESULT, result).putExtra(EXTRA_REQUEST_TYPE, requestType));
        current.finish();
    }

    /** True when the package is installed at the minimum version or later. */
    public boolean isPackageUpToDate(String packageName, int minVersionCode) {
        int versionCode = new PackageManagerHelper(activity).getPackageVersionCode(packageName);
        return versionCode > 0 && versionCode >= minVersionCode;
    }
}
