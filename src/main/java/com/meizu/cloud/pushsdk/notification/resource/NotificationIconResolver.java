/*
 * Resolves integer ids of notification icon resources in the app's own package by passing a name
 * and type to the shared ResourceFinder. Twelve methods each use a fixed name and type pair.
 * getFlymeIconId chooses the name from the Flyme version reported by MzSystemUtils, and uses the
 * screen density when that version is outside 1 to 8. Every method first gets or creates the
 * ResourceFinder singleton with the given context.
 */
package com.meizu.cloud.pushsdk.notification.resource;

import android.content.Context;

import apkmanager.stringen.v1.H9e64959a;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class NotificationIconResolver {

    /**
     * The result comes from Resources.getIdentifier, so it is 0 when no resource with this name
     * and type exists in the package.
     */
    public static int getIconIdA(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdB(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    /**
     * Shares one resource type across all branches and only varies the icon name.
     */
    public static int getFlymeIconId(Context context) {
        ResourceFinder resourceFinder = ResourceFinder.getInstance(context);
        int version = MzSystemUtils.getFlymeVersion();
        String defType = H9e64959a._se_v1("").intern();
        String iconName;
        // Versions 1 through 6 share one icon. A version of 0 or below goes to the density branch,
        // as does anything above 8.
        if(version > 0 && version <= 6){
            iconName = H9e64959a._se_v1("").intern();
        }else if(version==7){
            iconName = H9e64959a._se_v1("").intern();
        }else if(version==8){
            iconName = H9e64959a._se_v1("").intern();
        }else{
            // Unknown Flyme version: pick the icon by screen density
            float densityfloat = context.getResources().getDisplayMetrics().density;
            // The density is compared as text, not as a float, so it is cut to at most three
            // characters: 2.75f gives "2.75" and then "2.7", while 3.0f gives "3.0" and is left
            // unchanged.
            String density = String.valueOf(densityfloat);
            if(density.length()>3){
                density = density.substring(0,3);
            }
            // Any of these four density strings selects the same icon name.
            if(H9e64959a._se_v1("").intern().equals(density) ||
                    H9e64959a._se_v1("").intern().equals(density) ||
                    H9e64959a._se_v1("").intern().equals(density) ||
                    H9e64959a._se_v1("").intern().equals(density)){
                iconName = H9e64959a._se_v1("").intern();
            }else if(H9e64959a._se_v1("").intern().equals(density)){
                iconName = H9e64959a._se_v1("").intern();
            }else{
                // Used for every density that matches none of the strings above.
                iconName = H9e64959a._se_v1("").intern();
            }
        }
        // Returns 0 if the chosen name is absent for this type.
        return resourceFinder.getResourceId(context, iconName, defType);
    }

    public static int getIconIdD(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdE(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdF(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdG(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdH(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdI(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdJ(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdK(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdL(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

    public static int getIconIdM(Context context) {
        return ResourceFinder.getInstance(context).getResourceId(context, H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
    }

}
