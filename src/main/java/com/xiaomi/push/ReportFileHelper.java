package com.xiaomi.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.File;
import java.util.List;

/** Files and key of the statistics caches, and their upload. */
public class ReportFileHelper {
    private static final String PREFS = "mipush_stats";
    private static final String KEY = "record_key";

    /** The key records are encrypted with: made once per install and kept in the app's prefs. */
    public static synchronized String getRecordKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = prefs.getString(KEY, null);
        if (TextUtils.isEmpty(key)) {
            key = StringUtils.randomString(16);
            prefs.edit().putString(KEY, key).apply();
        }
        return key;
    }

    /** The AES key bytes of a record key. */
    public static byte[] getKeyBytes(String key) {
        return StringUtils.toUtf8Bytes(key);
    }

    /** True while the file at path may take more records: absent, or under the configured size. */
    public static boolean isWritable(Context context, String path) {
        File file = new File(path);
        return !file.exists() || file.length() < com.xiaomi.stats.manager.UploadManager.a(context).a().d;
    }

    /** Moves every file of the external files directory source into the directory target. */
    public static void moveFiles(Context context, String source, String target) {
        File from = context.getExternalFilesDir(source);
        File to = context.getExternalFilesDir(target);
        if (from == null || to == null || !from.isDirectory()) {
            return;
        }
        if (!to.exists()) {
            to.mkdirs();
        }
        File[] files = from.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile() && !file.renameTo(new File(to, file.getName()))) {
                Logger.logWarning("move failed: " + file);
            }
        }
    }

    /** The files of the external files directory name. */
    public static File[] listFiles(Context context, String name) {
        File dir = context.getExternalFilesDir(name);
        return dir == null ? null : dir.listFiles(File::isFile);
    }

    /** Uploads JSON records to the statistics server. */
    public static void sendRecords(Context context, List<String> records) {
        if (records != null && !records.isEmpty()) {
            UploadEndpoint.upload(context, records);
        }
    }
}
