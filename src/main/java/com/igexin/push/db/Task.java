package com.igexin.push.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.igexin.log.LogHelper;
import com.igexin.push.core.PushCore;
import com.igexin.push.task.PushTask;

// A write to the push client's database, run on the client's scheduler with the row's values
public abstract class Task extends PushTask {
    protected SQLiteDatabase database;
    protected final ContentValues values;

    public Task(ContentValues values) {
        this.values = values;
    }

    @Override
    public void run() {
        try {
            database = PushCore.Holder.getInstance().dbHelper.getWritableDatabase();
            execute();
        } catch (RuntimeException e) {
            LogHelper.log("database task failed: " + e);
        }
    }
}
