/*
 * Buffers counter records in memory, writes them to files grouped by each record's e and f, and
 * later sends the lines read back from those files. addRecord merges records into the map
 * installed by setRecordMap, so records arriving before that call are dropped. saveToFiles writes
 * each group through CacheFiles.appendRecords into a numbered file under the external files
 * directory, then clears the map. sendCachedRecords moves files into a cache location, lists them,
 * and for each one reads it with CacheFiles.readRecords, deletes it and passes the lines to
 * sendLines.
 */
package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ReportFileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileCacheManager implements StatCacheStore {
    public Context context;
    /**
     * The outer key joins e and f, and the inner key is CacheFiles.buildKey of the record. The map
     * is the caller's own object, so the caller also sees the merges and the final clear.
     */
    private HashMap<String, HashMap<String, com.xiaomi.stats.data.BaseRecord>> pending;

    public FileCacheManager(Context context) {
        this.context = context;
    }

    @Override
    public final void sendCachedRecords() {
        String sourcePath = StringDecoder._se_v1("").intern();
        String cachePath = StringDecoder._se_v1("").intern();
        ReportFileHelper.moveFiles(this.context, sourcePath, cachePath);
        File[] files = ReportFileHelper.listFiles(this.context, cachePath);
        if (files == null || files.length <= 0) {
            return;
        }
        for (File file : files) {
            if (file != null) {
                List<String> lines = CacheFiles.readRecords(file.getAbsolutePath());
                // The file is deleted after reading and before sending, so a later call never
                // reads it again, whatever sendLines does; lines lost by a partial read are gone
                // with it.
                file.delete();
                sendLines(lines);
            }
        }
    }

    @Override
    public final void addRecord(com.xiaomi.stats.data.BaseRecord record) {
        // Only CounterRecord instances are kept; any other record, and any record added while
        // pending is null, is ignored.
        if (!(record instanceof com.xiaomi.stats.data.CounterRecord) || this.pending == null) {
            return;
        }
        com.xiaomi.stats.data.CounterRecord counterRecord = (com.xiaomi.stats.data.CounterRecord) record;
        String str = counterRecord.e + StringDecoder._se_v1("").intern() + counterRecord.f;
        String buildKey = CacheFiles.buildKey(counterRecord);
        HashMap<String, com.xiaomi.stats.data.BaseRecord> hashMap = this.pending.get(str);
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        com.xiaomi.stats.data.CounterRecord counterRecord2 = (com.xiaomi.stats.data.CounterRecord) hashMap.get(buildKey);
        // The incoming record takes over the stored totals and then replaces the stored record.
        // Example: stored b_4 4 and c 1 with incoming 2 and 0 leave the incoming object holding 6
        // and 1.
        if (counterRecord2 != null) {
            counterRecord.b_4 += counterRecord2.b_4;
            counterRecord.c += counterRecord2.c;
        }
        hashMap.put(buildKey, counterRecord);
        this.pending.put(str, hashMap);
    }

    @Override
    public final void setRecordMap(HashMap<String, HashMap<String, com.xiaomi.stats.data.BaseRecord>> hashMap) {
        this.pending = hashMap;
    }

    public void sendLines(List<String> list) {
        ReportFileHelper.sendRecords(this.context, list);
    }

    @Override
    public final void saveToFiles() {
        if (this.pending == null) {
            return;
        }
        if (this.pending.size() > 0) {
            for (String str : this.pending.keySet()) {
                HashMap<String, com.xiaomi.stats.data.BaseRecord> hashMap = this.pending.get(str);
                if (hashMap != null && hashMap.size() > 0) {
                    com.xiaomi.stats.data.BaseRecord[] baseRecordArr = new com.xiaomi.stats.data.BaseRecord[hashMap.size()];
                    hashMap.values().toArray(baseRecordArr);
                    // addRecord groups records by e and f, so the first record's values stand for
                    // the whole group when naming its file.
                    com.xiaomi.stats.data.BaseRecord baseRecord = baseRecordArr[0];
                    int eventType = baseRecord.e;
                    String eventName = baseRecord.f;
                    // A non-positive e or an empty f gives an empty name, and basePath is then the
                    // directory itself.
                    String fileName = eventType > 0 && !TextUtils.isEmpty(eventName)
                            ? eventType + StringDecoder._se_v1("").intern() + eventName : "";
                    File externalFilesDir = this.context.getExternalFilesDir(StringDecoder._se_v1("").intern());
                    String targetPath = null;
                    String basePath = null;
                    // Without external storage the group is logged and not written, but the clear
                    // below still removes it.
                    if (externalFilesDir == null) {
                        Logger.logError(StringDecoder._se_v1("").intern());
                    } else {
                        if (!externalFilesDir.exists()) {
                            externalFilesDir.mkdirs();
                        }
                        basePath = new File(externalFilesDir, fileName).getAbsolutePath();
                    }
                    if (!TextUtils.isEmpty(basePath)) {
                        // try up to 20 numbered files after the base path and take the first accepted one
                        for (int index = 0; index < 20; index++) {
                            String candidate = basePath + index;
                            if (ReportFileHelper.isWritable(this.context, candidate)) {
                                targetPath = candidate;
                                break;
                            }
                        }
                    }
                    // When none of the 20 candidates is accepted, the group is not written.
                    if (!TextUtils.isEmpty(targetPath)) {
                        CacheFiles.appendRecords(targetPath, baseRecordArr);
                    }
                }
            }
        }
        // The clear runs even for groups that were skipped, so their records are dropped rather
        // than kept for a later save.
        this.pending.clear();
    }
}
