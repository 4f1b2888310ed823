/*
 * Gives the AbstractDb base a database name from a decoded string, and fixes the schema version at
 * 1.
 */
package com.getui.gtc.dim.db;

import apkmanager.stringen.v1.StringDecryptor;

import com.getui.gtc.base.db.AbstractDb;

public class GtcDatabase extends AbstractDb {
    @Override
    public String getDbName() {
        return StringDecryptor._se_v1("").intern();
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
