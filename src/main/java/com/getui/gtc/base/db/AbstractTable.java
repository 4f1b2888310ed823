package com.getui.gtc.base.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** A table of an AbstractDb: its schema, its name, and the reads and writes its subclasses use. */
public abstract class AbstractTable {
    AbstractDb db;

    public abstract String createSql();

    public abstract String getTableName();

    /** Loads what the table keeps in memory; called once the database is open. */
    public void initCache() {
    }

    public SQLiteDatabase getReadableDatabase() {
        return db.getReadableDatabase();
    }

    public Cursor query(String[] columns, String selection, String[] selectionArgs) {
        return getReadableDatabase().query(getTableName(), columns, selection, selectionArgs, null, null, null);
    }

    /** Inserts or replaces a row; -1 when the write fails. */
    public long replace(String nullColumnHack, ContentValues values) {
        return db.getWritableDatabase().replace(getTableName(), nullColumnHack, values);
    }
}
