/*
 * Keeps a primary time, a secondary time and a status for each integer module code, both in a
 * database table and in three in-memory sparse arrays. initCache loads every row into the arrays.
 * The save methods write a row with replace and update the arrays only when that call does not
 * return -1. The getters read only the arrays, so they see rows loaded by initCache or saved since
 * then.
 */
package com.getui.gtc.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.SparseArray;
import android.util.SparseIntArray;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.util.log.ErrorLogger;

public class TimeTable extends AbstractTable {

    /**
     * Keyed by module code; a missing key means no parsable time was loaded or saved, and the
     * getter turns that into 0.
     */
    private SparseArray<Long> primaryTimes = new SparseArray<>();
    private SparseArray<Long> secondaryTimes = new SparseArray<>();
    /**
     * Status per module code, set from a table row or by saveSecondaryTime.
     */
    private SparseIntArray statuses = new SparseIntArray();

    @Override
    public String createSql() {
        return H9e64959a._se_v1("")
                .intern();
    }

    @Override
    public String getTableName() {
        return H9e64959a._se_v1("").intern();
    }

    @Override
    public void initCache() {
        String columnStatus = H9e64959a._se_v1("").intern();
        String columnSecondary = H9e64959a._se_v1("").intern();
        String columnPrimary = H9e64959a._se_v1("").intern();
        String columnCode = H9e64959a._se_v1("").intern();
        Cursor cursor = null;
        try {
            // Queries the four columns with no selection, so every row is read.
            cursor = query(
                    new String[]{columnCode, columnPrimary, columnSecondary, columnStatus}, null, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int code = cursor.getInt(cursor.getColumnIndex(columnCode));
                    // Each time is parsed in its own try, so a null or non-numeric value skips
                    // only that map entry and the rest of the row is still cached.
                    try {
                        long primaryTime = Long.parseLong(cursor.getString(cursor.getColumnIndex(columnPrimary)));
                        primaryTimes.put(code, primaryTime);
                    } catch (Exception e) {
                    }
                    try {
                        long secondaryTime = Long.parseLong(cursor.getString(cursor.getColumnIndex(columnSecondary)));
                        secondaryTimes.put(code, secondaryTime);
                    } catch (Exception e) {
                    }
                    int status = cursor.getInt(cursor.getColumnIndex(columnStatus));
                    statuses.put(code, status);
                }
            }
        } catch (Exception e) {
            // A failure outside the per-field tries ends the scan, but rows read before it stay
            // cached.
            ErrorLogger.log(e);
        } finally {
            // Closed in finally so the cursor is released on success and on failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final long getPrimaryTime(int moduleCode) {
        Long ret = primaryTimes.get(moduleCode);
        // An absent code yields 0; for example, getPrimaryTime(7) with no entry for 7 returns 0.
        return ret == null ? 0L : ret;
    }

    public final void savePrimaryTime(int moduleCode, long time) {
        ContentValues values = new ContentValues();
        values.put(H9e64959a._se_v1("").intern(), moduleCode);
        // The time is stored as text via String.valueOf, and initCache reads times back as text
        // with Long.parseLong.
        values.put(H9e64959a._se_v1("").intern(), String.valueOf(time));
        // The cache changes only when replace does not return -1, so memory never takes a value
        // whose write reported -1.
        if (replace(null, values) != -1L) {
            primaryTimes.put(moduleCode, time);
        }
    }

    public final void saveSecondaryTime(int moduleCode, long time, int status) {
        ContentValues values = new ContentValues();
        values.put(H9e64959a._se_v1("").intern(), moduleCode);
        values.put(H9e64959a._se_v1("").intern(), String.valueOf(time));
        // Time and status go in one replace call, so both cache updates depend on that single
        // result.
        values.put(H9e64959a._se_v1("").intern(), status);
        if (replace(null, values) != -1L) {
            secondaryTimes.put(moduleCode, time);
            statuses.put(moduleCode, status);
        }
    }

    public final long getSecondaryTime(int moduleCode) {
        Long ret = secondaryTimes.get(moduleCode);
        return ret == null ? 0L : ret;
    }

    /**
     * SparseIntArray.get returns 0 for an absent key, so an unknown module reads as status 0.
     */
    public final int getStatus(int moduleCode) {
        return statuses.get(moduleCode);
    }
}
