/*
 * Describes one table to the AbstractTable base: the SQL that creates it and its name, both built
 * at runtime.
 */
package com.getui.gtc.db;

import apkmanager.stringen.v1.H9e64959a;

import com.getui.gtc.base.db.AbstractTable;

public class DetailTable extends AbstractTable {

    @Override
    public String createSql() {
        return H9e64959a._se_v1("")
                .intern();
    }

    @Override
    public String getTableName() {
        return H9e64959a._se_v1("").intern();
    }
}
