/*
 * Gathers package-level facts for the push code: it looks up which manifest service extends a
 * given class, runs shell commands to decide a rooted state, and keeps a counter in preferences
 * that it forwards to a content provider for two brand values. The package lookup and the root
 * check are cached in static fields for the life of the process, so later calls skip the package
 * manager and the shell. Every public method catches its own failures and returns a fallback value
 * instead of throwing.
 */
package com.igexin.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.userlog.UserLogClient;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class ComponentHelper {

    /**
     * Filled on the first findServiceComponent call without locking; concurrent first calls may
     * each query the package manager, and the last write wins.
     */
    private static PackageInfo cachedPackageInfo;
    /**
     * Null until isRooted finishes without an exception; after that the stored answer is returned
     * without rerunning commands.
     */
    private static volatile Boolean cachedRootResult;

    public static Pair<ServiceInfo, Class> findServiceComponent(Context context, Class<?> targetService) {
        try {
            if (cachedPackageInfo == null) {
                cachedPackageInfo = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            }

            ServiceInfo[] services = cachedPackageInfo.services;
            if (services != null && services.length > 0) {
                for (ServiceInfo info : services) {
                    try {
                        // A service whose class cannot be loaded is skipped, and the scan moves on
                        // to the next one.
                        Class<?> serviceClass = Class.forName(info.name);
                        if (serviceClass == targetService) {
                            // An exact match is skipped, so only a subclass of the target can be
                            // returned.
                            continue;
                        }

                        // Walks up to five levels of superclasses looking for the target.
                        Class<?> current = serviceClass;
                        // Traced: each step up decrements depth, and after the fourth ancestor is
                        // checked the fifth is reached with depth 0, so only ancestors one through
                        // four can match.
                        int depth = 5;
                        boolean matched = false;

                        while (current != null && depth > 0) {
                            if (current == targetService) {
                                matched = true;
                                break;
                            }
                            if (current.getSuperclass() != null) {
                                current = current.getSuperclass();
                                depth--;
                            } else {
                                break;
                            }
                        }

                        if (matched) {
                            // Returns the manifest entry with its loaded class; the first matching
                            // service in manifest order wins.
                            return Pair.create(info, serviceClass);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable t) {
            UserLogClient.getInstance().write(StringDecryptor._se_v1("").intern() + t.toString());
        }

        // Reached on no match or on failure; callers get a Pair holding two nulls, never a null
        // Pair.
        return Pair.create(null, null);
    }

    private static String getLauncherActivityName(Context context) {
        try {
            Intent launchIntent = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(launchIntent, 0);
            if (activities != null && activities.size() > 0) {
                // Only the first resolved activity is used; "" is returned when none resolve or
                // the lookup throws.
                return activities.get(0).activityInfo.name;
            }
        } catch (Throwable ignored) {
        }
        return "";
    }

    // Runs the command and returns the first line of its output.
    private static String execShellCommand(String command) {
        BufferedReader reader = null;
        try {
            // The command is appended to a decoded prefix before being handed to Runtime.exec.
            Process process = Runtime.getRuntime().exec(StringDecryptor._se_v1("").intern().concat(String.valueOf(command)));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only standard output is read, and just its first line; readLine gives null when the
            // command prints nothing, which isRooted treats like an empty answer.
            return reader.readLine();
        } catch (Exception ignored) {
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static boolean isRooted() {
        boolean result = false;
        try {
            if (cachedRootResult != null) {
                return cachedRootResult.booleanValue();
            }

            // Both commands run on every uncached call, even when the brand check alone would
            // decide.
            String firstOutput = execShellCommand(StringDecryptor._se_v1("").intern());
            String secondOutput = execShellCommand(StringDecryptor._se_v1("").intern());
            String brand = PushConfig.brand;
            // The answer is true when the brand equals a decoded value or either command printed
            // anything; the chained assignment stores it in the cache and the local at once.
            result = cachedRootResult = StringDecryptor._se_v1("").intern().equalsIgnoreCase(brand)
                    || !TextUtils.isEmpty(firstOutput)
                    || !TextUtils.isEmpty(secondOutput);
        } catch (Throwable ignored) {
        }

        return result;
    }

    /**
     * synchronized keeps the read, add and write of the stored counter from interleaving between
     * threads in this process.
     */
    public static synchronized boolean updateCounter(int target, boolean isAbsolute) {
        try {
            if (PushConfig.appContext == null) {
                return false;
            }

            final String brand = PushConfig.brand;

            // Only two decoded brand values take this path; every other brand returns false with
            // nothing stored.
            if (StringDecryptor._se_v1("").intern().equalsIgnoreCase(brand)
                    || StringDecryptor._se_v1("").intern().equalsIgnoreCase(brand)) {
                int current = (int) PreferenceUtils.getValue(PushConfig.appContext, StringDecryptor._se_v1("").intern(), 0);
                if (!isAbsolute) {
                    // Relative mode adds to the stored count: stored 3 and target 2 give 5, while
                    // absolute mode stores 2 as given.
                    target += current;
                }
                // The new value is saved before the provider call, so it persists even if that
                // call throws and the method returns false.
                PreferenceUtils.putValue(PushConfig.appContext, StringDecryptor._se_v1("").intern(), target);

                Bundle extras = new Bundle();
                extras.putString(StringDecryptor._se_v1("").intern(), PushConfig.packageName);
                extras.putString(StringDecryptor._se_v1("").intern(), getLauncherActivityName(PushConfig.appContext));
                extras.putInt(StringDecryptor._se_v1("").intern(), target);
                // Sends the package name, the launcher activity name and the count to the provider
                // named by the decoded URI.
                PushConfig.appContext.getContentResolver().call(
                        Uri.parse(StringDecryptor._se_v1("").intern()),
                        StringDecryptor._se_v1("").intern(),
                        null,
                        extras
                );

                return true;
            }

            return false;
        } catch (Throwable ignored) {
        }

        return false;
    }

    /**
     * True as soon as one value is null or empty; with no arguments the loop does not run and the
     * result is false.
     */
    public static boolean anyEmpty(String... values) {
        for (int i = 0; i < values.length; i++) {
            if (TextUtils.isEmpty(values[i])) {
                return true;
            }
        }
        return false;
    }
}
