package com.getui.gtc.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A database of the GTC parts: names its file and version, creates its tables' schema and, once
 * open, lets each table fill its memory cache.
 */
public abstract class AbstractDb {
    private final List<AbstractTable> tables = new ArrayList<>();
    private SQLiteOpenHelper helper;

    public abstract String getDbName();

    public abstract int getVersion();

    /** Opens the database with these tables; a table whose schema fails to build stays unusable. */
    public void init(Context context, AbstractTable... tableArray) {
        for (AbstractTable table : tableArray) {
            table.db = this;
            tables.add(table);
        }
        helper = new SQLiteOpenHelper(context, getDbName(), null, getVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (AbstractTable table : tables) {
                    db.execSQL(table.createSql());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        for (AbstractTable table : tables) {
            table.initCache();
        }
    }

    SQLiteDatabase getReadableDatabase() {
        return helper.getReadableDatabase();
    }

    SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }
}
