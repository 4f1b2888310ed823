package com.igexin.assist.control;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.meizu.cloud.pushsdk.PushManager;

/**
 * Meizu's push client: registering hands it the app id and key from the app's manifest meta-data; its
 * outward API has no turn-off or silent time.
 */
public final class MeizuPushManager extends AbstractPushManager {
    static final String APP_ID_KEY = "MEIZU_APP_ID";
    static final String APP_KEY_KEY = "MEIZU_APP_KEY";

    @Override
    public void register(Context context) {
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String appId = metaData != null ? metaData.getString(APP_ID_KEY) : null;
        String appKey = metaData != null ? metaData.getString(APP_KEY_KEY) : null;
        PushManager.register(context, appId, appKey);
    }

    @Override
    public String getBrandCode() {
        return AssistBrand.MEIZU;
    }
}
