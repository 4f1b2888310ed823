/*
 * Database task that writes a full set of record columns over the row whose key column equals
 * recordId, queued by MessageRecordStore when a cached record's time and count change.
 */
package com.igexin.push.core.cache;

import android.content.ContentValues;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.push.db.Task;

public final class UpdateRecordTask extends Task {
    public final MessageRecordStore store;
    public final long recordId;

    public UpdateRecordTask(MessageRecordStore store, ContentValues val, long id) {
        super(val);
        this.store = store;
        this.recordId = id;
    }

    @Override
    public final void execute() {
        // The where argument is the id as text, bound to the single placeholder in the where
        // clause.
        database.update(
                StringDecryptor.decrypt("").intern(), values,
                StringDecryptor.decrypt("").intern(),
                new String[] { String.valueOf(recordId) });
    }
}
