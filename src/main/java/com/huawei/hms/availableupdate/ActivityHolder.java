/*
 * Lets only one Activity be registered at a time, through a single shared holder. A second
 * activity that tries to register is finished at once. The held reference is weak, so an activity
 * that was never unregistered stops blocking new ones once it has been garbage collected.
 */
package com.huawei.hms.availableupdate;

import android.app.Activity;

import apkmanager.stringen.v1.H9e64959a;

import com.huawei.hms.support.log.HMSLog;

import java.lang.ref.WeakReference;

public class ActivityHolder {

    /**
     * Shared instance
     */
    public static final ActivityHolder INSTANCE = new ActivityHolder();

    public WeakReference<Activity> activityRef;

    public final Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    /**
     * Returns false and finishes the passed activity when one is already held. A collected
     * referent counts as empty, because getActivity then returns null.
     */
    public boolean registerActivity(Activity activity) {
        String tag = H9e64959a._se_v1("").intern();
        HMSLog.i(tag, H9e64959a._se_v1("").intern());
        if (getActivity() != null) {
            // Allow only one activity to exist.
            activity.finish();
            HMSLog.i(tag, H9e64959a._se_v1("").intern());
            return false;
        }
        activityRef = new WeakReference<Activity>(activity);
        return true;
    }

    /**
     * Clears the holder only when the argument equals the held activity. That way a rejected
     * second activity that unregisters itself while being torn down does not drop the first one.
     */
    public void unregisterActivity(Activity activity) {
        String tag = H9e64959a._se_v1("").intern();
        HMSLog.i(tag, H9e64959a._se_v1("").intern());
        Activity mActivity = getActivity();
        if (activity != null && activity.equals(mActivity)) {
            HMSLog.i(tag, H9e64959a._se_v1("").intern());
            activityRef = null;
        }
    }
}
