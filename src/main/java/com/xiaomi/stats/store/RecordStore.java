package com.xiaomi.stats.store;

import com.xiaomi.stats.data.BaseRecord;

/** A store that takes statistics records. */
public interface RecordStore {
    void addRecord(BaseRecord record);
}
