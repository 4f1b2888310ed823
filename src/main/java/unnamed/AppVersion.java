/*
 * Looks up an installed package's version name through the shared application context. It returns
 * an empty string when no context is held, the package is unknown, or any throwable occurs.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import apkmanager.stringen.v1.StringDecryptor;

public class AppVersion {

    public static final String TAG = "";

    public static String getVersionName(String packageName) {

        Context context = AppContextHolder.getContext();
        // Without a context there is no package manager to query.
        if (context == null) return "";

        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger2.d(TAG, StringDecryptor._se_v1("").intern() + e.getMessage());
        } catch (Exception e) {
            Logger2.d(TAG, StringDecryptor._se_v1("").intern() + e.getMessage());
        } catch (Throwable e) {
            Logger2.d(TAG, StringDecryptor._se_v1("").intern());
        }

        return "";
    }

}
