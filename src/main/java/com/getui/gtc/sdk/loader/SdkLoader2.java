/*
 * Loads the push SDK on a dedicated HandlerThread started in the constructor. sendMessage packs
 * app id, key, secret, client id and data into a Bundle and posts it to handler. handleMessage
 * then calls pushInterface.loadSdk and reports the outcome to the LoadCallback. pushInterface must
 * be assigned before such a message is handled, otherwise the resulting exception is logged and
 * the callback gets false. findServiceFor separately scans the app's declared services for a
 * subclass of a given class.
 */
package com.getui.gtc.sdk.loader;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.util.log.ErrorLogger;
import com.igexin.push.GtPushInterface;

public final class SdkLoader2 {

    public GtPushInterface pushInterface;

    /**
     * 加载sdk的handler
     */
    public Handler handler;

    /**
     * Cached after the first successful lookup, so later calls ignore their context and reuse the
     * first package's service list.
     */
    private static PackageInfo packageInfo;

    public SdkLoader2(final LoadCallback callback) {

        HandlerThread thread = new HandlerThread(StringDecryptor._se_v1("").intern());
        thread.start();
        handler = new Handler(thread.getLooper()) {
            @Override
            public final void handleMessage(Message msg) {
                boolean loadSuccess;
                try {
                    // A negative what reports failure at once and returns before thread.quit();
                    // sendMessage always sends 0.
                    if (msg.what < 0) {
                        if (callback != null) callback.onLoadResult(false);

                        return;
                    }

                    Bundle bundle = msg.getData();

                    loadSuccess = pushInterface.loadSdk(bundle);

                    if (callback != null) callback.onLoadResult(loadSuccess);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    if (callback != null) callback.onLoadResult(false);
                }

                // Reached after every non-negative message, whether loading succeeded or failed.
                // After this the looper stops, so later messages to handler are not processed.
                thread.quit();
            }
        };
    }

    public final void sendMessage(String appId, String appKey, String appSecrect, String cid, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(StringDecryptor._se_v1("").intern(), appId);
        bundle.putString(StringDecryptor._se_v1("").intern(), appKey);
        bundle.putString(StringDecryptor._se_v1("").intern(), appSecrect);
        bundle.putString(StringDecryptor._se_v1("").intern(), cid);
        bundle.putString(StringDecryptor._se_v1("").intern(), data);
        Message msg = Message.obtain();
        msg.setData(bundle);
        msg.what = 0;
        msg.setTarget(handler);
        msg.sendToTarget();
    }

    /**
     * Finds a service declared in the manifest whose class extends the given class
     * (checking at most 5 levels of superclasses), excluding the given class itself.
     */
    public static Pair<ServiceInfo, Class> findServiceFor(Context context, Class pushServiceClass) {
        try {
            if (packageInfo == null) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }
            ServiceInfo[] serviceInfos = packageInfo.services;
            if (serviceInfos != null && serviceInfos.length > 0) {
                for (ServiceInfo serviceInfo : serviceInfos) {
                    try {
                        Class intentServiceClass = Class.forName(serviceInfo.name);
                        // The given class itself is skipped, so only strict subclasses can match.
                        if ((intentServiceClass == pushServiceClass)) continue;
                        boolean allowed = false;
                        // The walk tests the class and at most four superclasses, because retry
                        // drops by one per step up and the loop stops at 0. For example, a service
                        // four levels below pushServiceClass matches, and one five levels below
                        // does not. A null pushServiceClass skips the loop and never matches.
                        int retry = 5;
                        Class item = intentServiceClass;
                        while (null != item && null != pushServiceClass && retry > 0) {
                            if (item == pushServiceClass) {
                                allowed = true;
                                break;
                            }
                            if (item.getSuperclass() != null) {
                                item = item.getSuperclass();
                                retry--;
                            } else {
                                break;
                            }
                        }
                        if (allowed) {
                            return Pair.create(serviceInfo, intentServiceClass);
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }
        } catch (Throwable throwable) {
            ErrorLogger.Holder.getInstance().logger.e(StringDecryptor._se_v1("").intern(), throwable);
        }
        // Returned when nothing matches or the package lookup fails. Both members are then null.
        return Pair.create(null, null);
    }
}
