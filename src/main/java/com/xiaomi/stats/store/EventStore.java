package com.xiaomi.stats.store;

import com.xiaomi.stats.data.BaseRecord;

import java.util.ArrayList;
import java.util.HashMap;

/** The event record store: records grouped by event type, flushed to files, files uploaded. */
public interface EventStore extends RecordStore {
    void setMessageMap(HashMap<String, ArrayList<BaseRecord>> messageMap);

    void sendAll();

    void sendCachedFiles();
}
