/*
 * Checks device and package state against lists held in PushConfig: brand rules, a package list,
 * blocked model keywords, and the packages installed or running. The running set is built from the
 * proc filesystem by reading each process's command line, trimming it to a base package name and
 * keeping only apps the package manager reports as non-system or updated system apps.
 * Configuration strings are split on decoded separators at each call, and an empty or absent
 * configuration makes a check return false rather than throw.
 */
package com.igexin.push.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Checks configured package lists against the device and its running processes.
 */
public final class PackageChecker {

    /**
     * The value read is unused; the result depends only on whether reading
     * SecurityHelper.errorMessage, which loads that class, completes without an Exception.
     */
    public static boolean hasHookClass() {
        try {
            String message = SecurityHelper.errorMessage;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isInWhiteList(String packageName) {
        String emptyConfigMessage = StringDecryptor._se_v1("").intern();
        if (TextUtils.isEmpty(PushConfig.brandRules)) {
            LogHelper.logMessage(emptyConfigMessage);
            return false;
        }

        // Each entry holds fields joined by a decoded separator, with the brand first.
        String[] entries = PushConfig.brandRules.split(StringDecryptor._se_v1("").intern());
        if (entries.length == 0) {
            LogHelper.logMessage(emptyConfigMessage);
            return false;
        }

        // An empty brand returns false without the log line written for an empty rule set.
        String pid = PushConfig.brand;
        if (TextUtils.isEmpty(pid)) {
            return false;
        }

        LogHelper.logMessage(StringDecryptor._se_v1("").intern() + pid);

        for (String entry : entries) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }

            String[] parts = entry.split(StringDecryptor._se_v1("").intern());
            // The brand comparison ignores case, and entries for other brands are skipped.
            if (!pid.equalsIgnoreCase(parts[0])) {
                continue;
            }

            // A three-field entry matches the brand as a whole unless its second field is "true"
            // in any case, since parseBoolean reads every other text as false.
            if (parts.length == 3) {
                if (!Boolean.parseBoolean(parts[1])) {
                    return true;
                }
            } else if (parts.length == 4) {
                String rule = parts[1];
                boolean invert = Boolean.parseBoolean(parts[2]);
                if (packageName.equals(rule) && !invert) {
                    return true;
                }
            }
        }

        // Entries are checked in order, so the first matching one for the brand decides.
        return false;
    }

    public static boolean containsListedPackage(List<String> packages) {
        if (packages == null || packages.isEmpty()) {
            return false;
        }

        if (TextUtils.isEmpty(PushConfig.packageList)) {
            return false;
        }

        // Matching is exact and case-sensitive; one shared name between the two lists is enough.
        List<String> list = Arrays.asList(PushConfig.packageList.split(StringDecryptor._se_v1("").intern()));
        for (String s : packages) {
            if (list.contains(s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean matchesBlockedKeyword() {
        try {
            // A null keyword list or device model throws here and the catch turns it into false.
            String[] keywords = PushConfig.blockedKeywords.split(StringDecryptor._se_v1("").intern());
            for (String keyword : keywords) {
                // A keyword matches as a case-insensitive substring of the model, and empty
                // keywords from doubled separators are skipped.
                if (!TextUtils.isEmpty(keyword) && PushConfig.deviceModel.toLowerCase().contains(keyword.toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static boolean isInPackageList(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        if (TextUtils.isEmpty(PushConfig.packageList)) {
            return false;
        }

        String[] list = PushConfig.packageList.split(StringDecryptor._se_v1("").intern());
        for (String s : list) {
            if (packageName.equals(s)) {
                return true;
            }
        }

        return false;
    }

    public static boolean hasBlockedPackageInstalled() {
        if (TextUtils.isEmpty(PushConfig.packageList)) {
            return false;
        }

        String[] list = PushConfig.packageList.split(StringDecryptor._se_v1("").intern());
        for (String pkg : list) {
            // Stops at the first installed entry and logs its name.
            if (isPackageInstalled(pkg)) {
                LogHelper.logMessage(StringDecryptor._se_v1("").intern() + pkg + StringDecryptor._se_v1("").intern());
                return true;
            }
        }

        return false;
    }

    private static boolean isPackageInstalled(String packageName) {
        try {
            // getPackageInfo throws when the package is absent; that and any other exception, such
            // as a null context, mean not installed.
            PushConfig.appContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String readProcCmdline(int processId) {
        String result = null;
        try {
            // A null read makes trim throw, which leaves result null and triggers the second
            // source.
            result = readFileText(String.format(StringDecryptor._se_v1("").intern(), processId)).trim();
        } catch (Exception ignored) {
        }
        try {
            if (TextUtils.isEmpty(result)) {
                String text = readFileText(String.format(StringDecryptor._se_v1("").intern(), processId));
                // The second field of the fallback text is kept with two decoded substrings
                // removed; too few fields throws and the method returns the first result, null or
                // empty.
                return text.split(StringDecryptor._se_v1("").intern())[1].replace(StringDecryptor._se_v1("").intern(), "").replace(StringDecryptor._se_v1("").intern(), "");
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    // Joins all lines with the separator and drops the trailing two characters.
    private static String readFileText(String path) {
        FileReader fr = null;
        BufferedReader br = null;
        try {
            StringBuilder text = new StringBuilder();
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // A decoded separator is added after each line, the last one included.
                text.append(line).append(StringDecryptor._se_v1("").intern());
            }
            // Text of two characters or fewer is returned whole, so an empty file yields ""; null
            // means the file could not be opened or read.
            return text.length() > 2 ? text.substring(0, text.length() - 2) : text.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (Exception ignored) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private static List<String> getInstalledPackageNames() {
        int sdk = Build.VERSION.SDK_INT;
        // Below API 28 the proc scan runs and its result is logged; on newer releases an empty
        // immutable list is returned without scanning.
        if (sdk < Build.VERSION_CODES.P) {
            List<String> list = listPackagesFromProc();
            LogHelper.logMessage(StringDecryptor._se_v1("").intern() + sdk + StringDecryptor._se_v1("").intern() + list.toString());
            return list;
        }
        return Collections.emptyList();
    }

    public static List<String> listPackagesFromProc() {
        List<String> result = new ArrayList<>();
        File procDir = new File(StringDecryptor._se_v1("").intern());
        // Only numeric directories with an id of at least 2000.
        File[] files = procDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                try {
                    int pid = Integer.parseInt(pathname.getName());
                    return pathname.isDirectory() && pid >= 2000;
                } catch (Exception e) {
                    return false;
                }
            }
        });

        // Each process is read and resolved in turn, and one that fails is skipped without ending
        // the scan.
        for (File file : files) {
            try {
                String name = readProcCmdline(Integer.parseInt(file.getName()));
                if (!TextUtils.isEmpty(name)) {
                    name = resolveUserPackage(name);
                }
                // The contains check keeps each name once, in the order first seen.
                if (!TextUtils.isEmpty(name) && !result.contains(name)) {
                    result.add(name);
                }
            } catch (Exception ignored) {
            }
        }

        return result;
    }

    private static String resolveUserPackage(String processName) {
        // The pattern is compiled on every call; the name must contain a match somewhere and must
        // not start with any of three decoded prefixes.
        Matcher matcher = Pattern.compile(StringDecryptor._se_v1("").intern()).matcher(processName);
        if (matcher.find()
                && !processName.startsWith(StringDecryptor._se_v1("").intern())
                && !processName.startsWith(StringDecryptor._se_v1("").intern())
                && !processName.startsWith(StringDecryptor._se_v1("").intern())) {
            String separator = StringDecryptor._se_v1("").intern();
            // Only the text before the first separator match is looked up, so a process named
            // base, separator and a suffix resolves to base.
            String base = processName.contains(separator) ? processName.split(separator)[0] : processName;
            try {
                ApplicationInfo info = PushConfig.appContext.getPackageManager().getPackageInfo(base, 0).applicationInfo;
                // Keeps non-system apps and updated system apps.
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    return base;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        // Null covers names that fail the pattern or prefix checks, packages not found, and plain
        // system apps.
        return null;
    }
}
