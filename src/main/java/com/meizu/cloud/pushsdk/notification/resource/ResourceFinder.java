/*
 * Looks up resource ids by name and type through one lazily created instance. getResourceId logs
 * the type and name joined with fixed text, then resolves the id against the package of the
 * context it is given.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushinternal.DebugLogger;

public class ResourceFinder {

    private AssetManager assets;
    private static ResourceFinder instance;

    private ResourceFinder(Context context) {
        initAssets(context);
    }

    /**
     * The context from the first call sets the stored assets, and later contexts do not replace
     * them.
     */
    public static ResourceFinder getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceFinder(context);
        }
        return instance;
    }

    private void initAssets(Context context) {
        assets = context.getAssets();
    }

    public int getResourceId(Context context, String resourceName,
                             String resourceType) {
        // This name is used only for the log line below.
        String fullName = H9e64959a._se_v1("").intern() + resourceType + H9e64959a._se_v1("").intern() + resourceName;
        DebugLogger.i(H9e64959a._se_v1("").intern(), fullName);
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // The lookup uses the passed context's resources and package, not the stored assets, and
        // returns 0 when there is no match.
        return context.getResources().getIdentifier(resourceName, resourceType, applicationInfo.packageName);
    }

}
