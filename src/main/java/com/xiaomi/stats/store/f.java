package com.xiaomi.stats.store;

import com.xiaomi.stats.data.d;

/** A store that takes statistics records. */
public interface f {
    void addRecord(d record);
}
