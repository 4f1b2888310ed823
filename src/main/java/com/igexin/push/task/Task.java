package com.igexin.push.task;

import android.database.sqlite.SQLiteDatabase;

import com.igexin.push.core.PushCore;

// A write to the push client's database run on the client's scheduler: database is the client's, opened when the task is made
public abstract class Task extends PushTask {
    protected final SQLiteDatabase database = PushCore.Holder.getInstance().dbHelper.getWritableDatabase();

    @Override
    public void execute() {
    }
}
