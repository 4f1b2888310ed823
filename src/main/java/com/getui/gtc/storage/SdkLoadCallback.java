/*
 * Receives a cid from a GtcIdCallback.Stub call and, on success, passes it on. It sends two
 * broadcasts inside the app's own package, one with the package name as the action and one with
 * the stored action. It then asks GtcManager to load a module built from the stored index, appId
 * and action. onFailure does nothing.
 */
package com.getui.gtc.storage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.api.GtcIdCallback;
import com.getui.gtc.api.GtcManager;
import com.getui.gtc.api.SdkInfo;
import com.getui.gtc.util.log.ErrorLogger;

public final class SdkLoadCallback extends GtcIdCallback.Stub {
    public final Context context;
    public final String action;
    /**
     * index is added to the module name, and action serves as both a broadcast action and the
     * SdkInfo version.
     */
    public final int index;
    public final String appId;

    public SdkLoadCallback(Context context, String action, int index, String appId) {
        this.context = context;
        this.action = action;
        this.index = index;
        this.appId = appId;
    }

    @Override
    public final void onFailure(String failMsg) {
    }

    @Override
    public final void onSuccess(String cid) {
        String cid_s = StringDecryptor._se_v1("").intern();
        Context context = this.context;

        try {
            // A null or empty cid is logged instead of being broadcast, yet the module load at the
            // end still runs with it.
            if (!TextUtils.isEmpty(cid)) {
                Intent cid_i = new Intent();
                // setPackage limits delivery to receivers in this same app.
                cid_i.setPackage(context.getPackageName());
                cid_i.setAction(context.getPackageName());
                cid_i.putExtra(cid_s, cid);
                context.sendBroadcast(cid_i);
            } else {
                ErrorLogger.logErrorMessage(StringDecryptor._se_v1("").intern());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

        context = this.context;
        String action = this.action;

        // In its own try, so a failure of the first broadcast does not stop this one.
        try {
            if (!TextUtils.isEmpty(cid)) {
                Intent cid_i2 = new Intent();
                cid_i2.setPackage(context.getPackageName());
                cid_i2.setAction(action);
                cid_i2.putExtra(cid_s, cid);
                context.sendBroadcast(cid_i2);
            } else {
                ErrorLogger.logErrorMessage(StringDecryptor._se_v1("").intern());
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }


        // No try here: an exception from building SdkInfo or loading the module goes to whoever
        // calls onSuccess. With index 2 the module name ends in "2".
        GtcManager.getInstance().loadSdk(new SdkInfo.Builder().moduleName(StringDecryptor._se_v1("").intern() + index).appid(appId).version(this.action).cid(cid).build());
    }
}
