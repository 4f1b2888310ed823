package com.xiaomi.stats.store;

import com.xiaomi.stats.data.BaseRecord;

import java.util.HashMap;

/** The counter record store: counters merged by key, saved to files, files uploaded. */
public interface CounterStore extends RecordStore {
    void setRecordMap(HashMap<String, HashMap<String, BaseRecord>> recordMap);

    void saveToFiles();

    void sendCachedRecords();
}
