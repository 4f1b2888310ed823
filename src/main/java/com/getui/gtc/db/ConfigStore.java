package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;

import com.getui.gtc.util.log.ErrorLogger;

/**
 * The core's saved values (the detail table of the core database): one row per value id, kept in
 * memory once the database is open. Ids: 4 client id, 6 last time-zone report, 7 time-zone records,
 * 9 generated id, 15 last device-info report.
 */
public class ConfigStore extends DetailTable {
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_VALUE = "value";

    public String clientId;
    public String generatedId;
    public String records;
    public long lastTimeZoneCheck;
    public long lastDeviceInfoCheck;

    @Override
    public void initCache() {
        Cursor cursor = null;
        try {
            cursor = query(new String[]{COLUMN_ID, COLUMN_VALUE}, null, null);
            while (cursor != null && cursor.moveToNext()) {
                cache(cursor.getInt(0), cursor.getString(1));
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void cache(int id, String value) {
        switch (id) {
            case 4:
                clientId = value;
                break;
            case 6:
                lastTimeZoneCheck = Long.parseLong(value);
                break;
            case 7:
                records = value;
                break;
            case 9:
                generatedId = value;
                break;
            case 15:
                lastDeviceInfoCheck = Long.parseLong(value);
                break;
            default:
                break;
        }
    }

    /** Writes the value under its id; false when the write fails (the caller then keeps its old value). */
    public final boolean save(int id, String value) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_ID, id);
        values.put(COLUMN_VALUE, value);
        try {
            return replace(null, values) != -1L;
        } catch (Exception e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public final boolean save(int id, long value) {
        return save(id, String.valueOf(value));
    }

    /** Replaces the time-zone records. */
    public final void update(String records) {
        if (save(7, records)) {
            this.records = records;
        }
    }
}
