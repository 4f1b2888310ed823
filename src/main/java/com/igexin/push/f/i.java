/*
 * Builds a one-line device and app report and uploads it on a background thread when a() allows.
 * a(Context) joins a timestamp, a manifest meta-data value, a native-library file probe, the
 * device model, the SDK level, the release, and values from n and h into one delimited string.
 * a(callback, context) checks a(), writes the current time through c.a(), wraps the encoded report
 * in a JSON request and posts it with q.a to the URL from SDKUrlConfig.
 */
package com.igexin.push.f;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.config.SDKUrlConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public final class i {

    private static final int a = 10000;
    private static final String b = "";

    /**
     * Receives true only when the upload steps ran without throwing. It receives false when a()
     * declined or any step failed.
     */
    public interface a {
        void a(boolean success);
    }

    /**
     * Each field is followed by a delimiter string, in the order given by the trailing numbered
     * comments. If the meta-data is missing, or PackageManager throws and the error is swallowed,
     * metaValue stays null and is appended as the text null.
     */
    public static String a(Context context) {
        String packageName = context.getPackageName();

        String metaValue = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                metaValue = appInfo.metaData.getString(StringDecryptor._se_v1("").intern());
            }
        } catch (Exception ignored) {
        }

        String buildMsg = Build.VERSION.SDK;
        String buildRel = Build.VERSION.RELEASE;

        // Only whether this file exists in the app's native library directory goes into the
        // report, as true or false.
        File abiProbe = new File(
                context.getApplicationInfo().nativeLibraryDir + File.separator + StringDecryptor._se_v1("").intern());

        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat(StringDecryptor._se_v1("").intern(), Locale.getDefault()).format(new Date())).append(StringDecryptor._se_v1("").intern()); //0
        sb.append(metaValue).append(StringDecryptor._se_v1("").intern()); //1
        sb.append(StringDecryptor._se_v1("").intern()).append(StringDecryptor._se_v1("").intern()); //2
        sb.append(abiProbe.exists()).append(StringDecryptor._se_v1("").intern()); //3
        // A null result from n.e() becomes an empty field instead of the text null.
        sb.append(n.e() == null ? "" : n.e()).append(StringDecryptor._se_v1("").intern()); //4
        sb.append(Build.MODEL).append(StringDecryptor._se_v1("").intern()); //5
        sb.append(buildMsg).append(StringDecryptor._se_v1("").intern()); //6
        sb.append(buildRel).append(StringDecryptor._se_v1("").intern()); //7
        sb.append(n.a(context)).append(StringDecryptor._se_v1("").intern()); //8
        sb.append(n.j()).append(StringDecryptor._se_v1("").intern()); //9
        sb.append(packageName); //10
        // This trailing delimiter and field are added only when h.a is non-null, so the number of
        // fields can vary.
        if (h.a != null) {
            sb.append(StringDecryptor._se_v1("").intern()).append(h.a); //11
        }

        com.igexin.b.a.c.a.a(StringDecryptor._se_v1("").intern() + sb.toString());

        return sb.toString();
    }

    /**
     * Each call starts a new thread. result starts false and becomes true once q.a returns without
     * throwing, even when the response is null. The callback, if given, runs on that thread.
     */
    public static void a(a callback, Context context) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                boolean result = false;
                try {
                    if (a()) {
                        com.igexin.push.core.d.c.a().a(StringDecryptor._se_v1("").intern(), Long.valueOf(System.currentTimeMillis()));

                        JSONObject request = new JSONObject();
                        request.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                        request.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                        request.put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
                        // The report bytes pass through g.c and are turned into a string with the
                        // named charset before going into the JSON. The whole JSON text then
                        // passes through b.a.b before posting.
                        request.put(StringDecryptor._se_v1("").intern(),
                                new String(com.igexin.b.a.b.g.c(a(context).getBytes()), StringDecryptor._se_v1("").intern()));

                        byte[] respData = q.a(
                                SDKUrlConfig.getBiUploadServiceUrl(),
                                com.igexin.b.b.a.b(request.toString().getBytes())
                        );

                        String responseText = null;
                        if (respData != null) {
                            responseText = new String(respData);
                        }

                        result = true;
                    }
                } catch (Throwable t) {
                    com.igexin.b.a.c.a.a(StringDecryptor._se_v1("").intern() + t.toString());
                }

                if (callback != null) {
                    callback.a(result);
                }
            }
        }).start();
    }

    /**
     * Returns true when more than 86,400,000 ms (24 hours) have passed since the stored time. For
     * example, a stored 1,000 and a current time of 86,401,001 give a gap of 86,400,001, which
     * qualifies. If reading the stored value throws, it returns false.
     */
    public static boolean a() {
        boolean result = false;
        try {
            long lastUpload = com.igexin.push.core.d.c.a().b(StringDecryptor._se_v1("").intern());
            if (System.currentTimeMillis() - lastUpload > 24 * 60 * 60 * 1000L) {
                result = true;
            }
        } catch (Exception ignore) {
        }

        return result;
    }

    /**
     * Private alias that passes straight through to a(Context).
     */
    private static String b(Context context) {
        return a(context);
    }

    private static boolean b() {
        return a();
    }

}
