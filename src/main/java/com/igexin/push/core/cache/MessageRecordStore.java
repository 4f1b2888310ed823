/*
 * Keeps an in-memory list of cached message records and mirrors every change into a SQLite table
 * through tasks submitted to TaskScheduler. loadRecords fills the list at startup and purges stale
 * rows, addRecord enforces a total cap and per-type caps before it inserts, and deleteRecord and
 * updateRecord change the list first and then queue the matching database write. The list is the
 * only shared state, and toContentValues defines the five-column row layout that loadRecords reads
 * back in the same order.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.TaskScheduler;
import com.igexin.net.crypto.Encoder;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.model.CacheEntry;
import com.igexin.push.db.Task;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 消息记录缓存库
 */
public class MessageRecordStore implements Persistable {

    private static final String placeholder = "";
    /**
     * Volatile so that the double-checked lock in getInstance never hands another thread a partly
     * built store.
     */
    private static volatile MessageRecordStore instance;
    /**
     * Iteration runs over a snapshot, so adds and removes from other threads during the scans
     * below do not throw ConcurrentModificationException; entries stay in insertion order.
     */
    public final List<CacheEntry> records = new CopyOnWriteArrayList<>();
    /**
     * Once this many entries are held, addRecord admits only types 2 and 7, which make room by
     * evicting one of their own kind.
     */
    private static final int maxRecords = 318;  // 总条数限制
    private static final int typeLimit = 300;

    private MessageRecordStore() { }

    /**
     * Linear scan over all records; the per-type caps in addRecord rely on it.
     */
    private int countByType(byte type) {
        int cnt = 0;
        for (CacheEntry r : records)
            if (r.type == type) cnt++;
        return cnt;
    }

    public static MessageRecordStore getInstance() {
        if (instance == null) {
            synchronized (MessageRecordStore.class) {
                if (instance == null)
                    instance = new MessageRecordStore();
            }
        }
        return instance;
    }

    /**
     * Bumps the show time and hit count on the in-memory entry and queues a row update carrying
     * all five columns; returns false when the id is not cached, and then nothing is written.
     */
    private boolean updateRecord(long id, long showTime) {
        CacheEntry cached = findRecord(id);
        if (cached != null) {
            cached.time = showTime;
            cached.count = cached.count + 1;
            TaskScheduler.getInstance().submit(new UpdateRecordTask(
                    this, toContentValues(cached), id), true, true);
            return true;
        }
        return false;
    }

    /**
     * The first match in the list is the earliest added of that type, so it is the one evicted;
     * any failure is swallowed and the add goes ahead.
     */
    private void removeOldestOfType(byte type) {
        try {
            CacheEntry toRemove = null;
            for (CacheEntry r : records) {
                if (r.type == type) {
                    toRemove = r;
                    break;
                }
            }
            if (toRemove != null)
                deleteRecord(toRemove.id, true);
        } catch (Throwable ignored) {
        }
    }

    private List<CacheEntry> getRecords() {
        return records;
    }

    public final CacheEntry findRecord(long id) {
        for (CacheEntry r : records)
            if (r.id == id) return r;
        return null;
    }

    /**
     * Removes the entry from memory right away, while the row delete runs later in a task keyed by
     * the id.
     */
    public final void deleteRecord(long id, boolean async) {
        CacheEntry cached = findRecord(id);
        if (cached != null)
            records.remove(cached);
        Task task = new Task(toContentValues(cached)) {
            @Override
            public final void execute() {
                database.delete(
                        StringDecryptor.decrypt("").intern(),
                        StringDecryptor.decrypt("").intern(),
                        new String[]{ String.valueOf(id) });
            }
        };
        TaskScheduler.getInstance().submit(task, async, !async);
    }

    public final void addRecord(CacheEntry record) {
        // For example, with 318 entries a type-3 record is dropped here, while a type-2 record
        // continues and replaces the earliest type-2 entry.
        if (records.size() >= maxRecords) {
            switch (record.type) {
                case 2:
                case 7:
                    break;
                default:
                    return;
            }
        }
        // Per-type rules: types 2 and 7 keep one slot by evicting, 3 is capped at 300, 5 and 8 at
        // 3, 6 at 10, and other types are unlimited.
        switch (record.type) {
            case 2:
                removeOldestOfType(record.type);
                break;
            case 3:
                if (countByType((byte) 3) >= typeLimit) return;
                break;
            case 5:
                if (countByType((byte) 5) >= 3) return;
                break;
            case 6:
                if (countByType((byte) 6) >= 10) return;
                break;
            case 7:
                removeOldestOfType(record.type);
                break;
            case 8:
                if (countByType((byte) 8) >= 3) return;
                break;
            default:
                break;
        }
        records.add(record);
        TaskScheduler.getInstance().submit(new Task(toContentValues(record)) {
            @Override
            public final void execute() {
                // replace inserts the row, or overwrites an existing row that conflicts on a
                // unique column.
                database.replace(
                        StringDecryptor.decrypt("").intern(),
                        null, values);
            }
        }, false, true);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db) { }

    @Override
    public final void loadRecords(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            cursor = db.query(
                    StringDecryptor.decrypt("").intern(),
                    new String[]{
                            StringDecryptor.decrypt("").intern(),
                            StringDecryptor.decrypt("").intern(),
                            StringDecryptor.decrypt("").intern(),
                            StringDecryptor.decrypt("").intern(),
                            StringDecryptor.decrypt("").intern(),
                    }, null, null, null, null, null);
            long now = System.currentTimeMillis();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    // Indices follow the projection order, which matches the column order
                    // toContentValues writes: id, content, type, time, count.
                    byte type = (byte) cursor.getInt(2);
                    long time = cursor.getLong(3);
                    int count = cursor.getInt(4);
                    // 超过三天或次数已达上限的记录直接删除
                    if ((time != 0L && now - time > 259200000L) || count >= (PushConfig.maxRetryCount - 1)) {
                        // The row is not in the list yet, so only the queued database delete has
                        // an effect.
                        deleteRecord(id, true);
                    } else {
                        CacheEntry entry = new CacheEntry(id,
                                new String(Encoder.decode(cursor.getBlob(1))), type, time);
                        entry.count = count;
                        records.add(entry);
                    }
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    @Override
    public final void onClose() { }

    /**
     * Returns null for a null record. Otherwise builds one ContentValues with id, encoded content
     * bytes, type, time and count, and both inserts and updates use it.
     */
    public static ContentValues toContentValues(CacheEntry record) {
        if (record == null)
            return null;
        ContentValues val = new ContentValues();
        val.put(StringDecryptor.decrypt("").intern(), record.id);
        val.put(StringDecryptor.decrypt("").intern(),
                Encoder.encode(record.content.getBytes()));
        val.put(StringDecryptor.decrypt("").intern(), record.type);
        val.put(StringDecryptor.decrypt("").intern(), record.time);
        val.put(StringDecryptor.decrypt("").intern(), record.count);
        return val;
    }
}
