/*
 * Runs an update flow from a bridge activity. On creation it either shows a confirmation
 * UpdateDialog or launches an update activity by intent, passing packageName as an extra. Results
 * go out through finishBridgeActivity: 0 when the package now meets minVersionCode, 8 when
 * launching or updating fails, and 13 when the dialog reports a state change. When canFallBack
 * allows it, fallBack is used instead of finishing. Results and key-up events go to delegate first
 * whenever delegateActive is set and a delegate exists. Fields such as requestType, packageName,
 * updateBean and confirmMessage are not declared in this class.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.KeyEvent;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.android.SystemUtils;
import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.utils.PackageManagerHelper;
import com.huawei.hms.utils.ResourceLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class UpdateBridgeActivity extends BridgeActivityBase {

    // Among several matching activities, prefer one from the known packages.
    public final void selectTargetPackage(Intent intent) {
        Activity activity = getActivity();
        List<ResolveInfo> resolveInfoList =
                activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // With no matching activity the intent is left unchanged.
        if (resolveInfoList == null || resolveInfoList.isEmpty()) {
            return;
        }
        List<String> targetPkgList = new ArrayList<String>() {
            {
                add(StringDecryptor._se_v1("").intern());
                add(StringDecryptor._se_v1("").intern());
                add(StringDecryptor._se_v1("").intern());
            }
        };
        // A single match needs no package pinned, so only ambiguous intents are narrowed.
        if (resolveInfoList.size() == 1) {
            return;
        }
        // The first match in resolver order wins; if none match, the system resolves the intent as
        // usual.
        for (ResolveInfo resolveInfo : resolveInfoList) {
            if (targetPkgList.contains(resolveInfo.activityInfo.packageName)) {
                intent.setPackage(resolveInfo.activityInfo.packageName);
                return;
            }
        }
    }

    @Override
    public void onStateChanged(AbstractUpdateDialog sender) {
        HMSLog.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        if (sender instanceof UpdateDialog) {
            showDefaultPage();
        }
    }

    @Override
    public void onStateFinished(AbstractUpdateDialog sender) {
        HMSLog.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        if (sender instanceof UpdateDialog) {
            sender.dismiss();

            // If the update activity cannot be started, fall back when allowed, otherwise finish
            // with code 8.
            if (!tryStartUpdateActivity()) {
                if (!canFallBack(false)) {
                    finishBridgeActivity(8, requestType);
                } else {
                    fallBack(8, requestType);
                }
            }
        }
    }

    /**
     * Returns true once an activity has been started, and false when there is no live activity,
     * packageName is empty, or no activity handles the intent.
     */
    public final boolean tryStartUpdateActivity() {
        String name = StringDecryptor._se_v1("").intern();
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecryptor._se_v1("").intern());
            intent.putExtra(StringDecryptor._se_v1("").intern(), packageName);
            // On a TV device where the checked package's version code is exactly 1, the intent
            // starts as a new task with no result expected. Every other case uses
            // startActivityForResult with code 2005, which onBridgeActivityResult handles.
            if (SystemUtils.isTVDevice()) {
                int code = new PackageManagerHelper(activity).getPackageVersionCode(StringDecryptor._se_v1("").intern());
                HMSLog.i(name, StringDecryptor._se_v1("").intern() + code);
                if (code == 1) {
                    HMSLog.i(name, StringDecryptor._se_v1("").intern());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    selectTargetPackage(intent);
                    activity.startActivity(intent);
                    return true;
                }
            }
            HMSLog.i(name, StringDecryptor._se_v1("").intern());
            selectTargetPackage(intent);
            activity.startActivityForResult(intent, getRequestCode());
            return true;
        } catch (ActivityNotFoundException anf) {
            HMSLog.e(name, StringDecryptor._se_v1("").intern());
        }
        return false;
    }

    public void showDefaultPage() {
        // Code 13 ends the flow when the confirmation dialog changes state.
        finishBridgeActivity(13, requestType);
    }

    @Override
    public int getRequestCode() {
        return 2005;
    }

    @Override
    public void onBridgeActivityCreate(Activity activity) {
        super.onBridgeActivityCreate(activity);

        if (updateBean == null) {
            return;
        }

        // Request type 5 tags this flow; onBridgeActivityResult handles results only while it is
        // 5.
        requestType = 5;
        // Confirmation is shown only when the bean asks for it and a message exists; otherwise the
        // update starts at once.
        if (updateBean.isNeedConfirm() && !TextUtils.isEmpty(confirmMessage)) {
            showFragment(UpdateDialog.class);
        } else {
            if (!tryStartUpdateActivity()) {
                if (!canFallBack(false)) {
                    finishBridgeActivity(8, requestType);
                } else {
                    fallBack(8, requestType);
                }
            }
        }
    }

    @Override
    public void showFragment(Class<? extends AbstractUpdateDialog> dialogClass) {
        // Any dialog already shown is dismissed first, so only one is open at a time.
        dismissCurrentDialog();
        try {
            AbstractUpdateDialog dialog = dialogClass.newInstance();
            if (!TextUtils.isEmpty(confirmMessage) && dialog instanceof UpdateDialog) {
                // A non-empty message is replaced by a string loaded from resources before it is
                // shown.
                confirmMessage = ResourceLoaderUtil.getString(StringDecryptor._se_v1("").intern());
                ((UpdateDialog) dialog).setMessage(confirmMessage);
            }
            dialog.show(this);
            // Recorded only after show succeeds.
            currentDialog = dialog;
        } catch (InstantiationException | IllegalAccessException | IllegalStateException e) {
            String msg = StringDecryptor._se_v1("").intern() + e.getMessage();
            HMSLog.e(StringDecryptor._se_v1("").intern(), msg);
        }
    }

    @Override
    public void onBridgeActivityDestroy() {
        super.onBridgeActivityDestroy();
    }

    @Override
    public boolean onBridgeActivityResult(int requestCode, int resultCode, Intent data) {
        if (delegateActive) {
            if (delegate != null) {
                return delegate.onBridgeActivityResult(requestCode, resultCode, data);
            }
        }
        // When the code matches 2005, the flow finishes with 0 if the package now meets
        // minVersionCode, or 8 if not. Returning true marks the result as handled.
        if (requestType == 5 && requestCode == getRequestCode()) {
            if (isPackageUpToDate(packageName, minVersionCode)) {
                finishBridgeActivity(0, requestType);
            } else {
                finishBridgeActivity(8, requestType);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onBridgeConfigurationChanged() {
        super.onBridgeConfigurationChanged();
    }

    @Override
    public void onKeyUp(int keyCode, KeyEvent event) {
        if (delegateActive) {
            if (delegate != null) {
                delegate.onKeyUp(keyCode, event);
                return;
            }
        }
        // Back ends the activity with RESULT_CANCELED directly, not through finishBridgeActivity.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            HMSLog.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            Activity activity = getActivity();
            if (null != activity && !activity.isFinishing()) {
                activity.setResult(Activity.RESULT_CANCELED, null);
                activity.finish();
            }
        }
    }
}
