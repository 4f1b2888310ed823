package com.xiaomi.cache;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.xiaomi.channel.commonutils.logger.Logger;
import com.xiaomi.push.ReportFileHelper;
import com.xiaomi.a.a.BaseRecord;
import com.xiaomi.a.a.CounterRecord;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class FileCacheManager implements StatCacheStore {
    public Context context;
    private HashMap<String, HashMap<String, BaseRecord>> pending;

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
                file.delete();
                sendLines(lines);
            }
        }
    }

    @Override
    public final void addRecord(BaseRecord record) {
        if (!(record instanceof CounterRecord) || this.pending == null) {
            return;
        }
        CounterRecord counterRecord = (CounterRecord) record;
        String str = counterRecord.eventType + StringDecoder._se_v1("").intern() + counterRecord.eventName;
        String buildKey = CacheFiles.buildKey(counterRecord);
        HashMap<String, BaseRecord> hashMap = this.pending.get(str);
        if (hashMap == null) {
            hashMap = new HashMap<>();
        }
        CounterRecord counterRecord2 = (CounterRecord) hashMap.get(buildKey);
        if (counterRecord2 != null) {
            counterRecord.value += counterRecord2.value;
            counterRecord.lastValue += counterRecord2.lastValue;
        }
        hashMap.put(buildKey, counterRecord);
        this.pending.put(str, hashMap);
    }

    @Override
    public final void setRecordMap(HashMap<String, HashMap<String, BaseRecord>> hashMap) {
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
                HashMap<String, BaseRecord> hashMap = this.pending.get(str);
                if (hashMap != null && hashMap.size() > 0) {
                    BaseRecord[] baseRecordArr = new BaseRecord[hashMap.size()];
                    hashMap.values().toArray(baseRecordArr);
                    BaseRecord baseRecord = baseRecordArr[0];
                    int eventType = baseRecord.eventType;
                    String eventName = baseRecord.eventName;
                    String fileName = eventType > 0 && !TextUtils.isEmpty(eventName)
                            ? eventType + StringDecoder._se_v1("").intern() + eventName : "";
                    File externalFilesDir = this.context.getExternalFilesDir(StringDecoder._se_v1("").intern());
                    String targetPath = null;
                    String basePath = null;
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
                    if (!TextUtils.isEmpty(targetPath)) {
                        CacheFiles.appendRecords(targetPath, baseRecordArr);
                    }
                }
            }
        }
        this.pending.clear();
    }
}
