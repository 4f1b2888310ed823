package com.xiaomi.a.c;

import com.xiaomi.a.a.d;

/** A store that takes statistics records. */
public interface f {
    void addRecord(d record);
}
