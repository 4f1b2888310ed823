package com.igexin.push.core.cache;

import android.database.sqlite.SQLiteDatabase;

// A store kept in the push client's database: told when the database is upgraded, opened and closed
public interface Persistable {
    void onUpgrade(SQLiteDatabase db);

    void loadRecords(SQLiteDatabase db);

    void onClose();
}
