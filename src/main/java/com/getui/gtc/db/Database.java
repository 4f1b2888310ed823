/*
 * Declares the database name and schema version 1 for the shared AbstractDb base.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.db.AbstractDb;

public class Database extends AbstractDb {

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public String getDbName() {
        return H9e64959a._se_v1("")
                .intern();
    }
}
