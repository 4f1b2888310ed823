package com.getui.gtc.db;

import com.getui.gtc.base.GtcProvider;

/** The GTC core database, opened once per process, and the tables the core reads and writes. */
public final class ConfigHolder {
    /** Per module code: when a download last started (secondary time) and how many ran within the hour (status). */
    public TimeTable downloadRecords = new TimeTable();
    /** The saved values (ids, report times, records): the detail table. */
    public ConfigStore store = new ConfigStore();
    public final DetailTable details = store;

    private ConfigHolder() {
        new Database().init(GtcProvider.context(), downloadRecords, details);
    }

    public static final class Instance {
        private static final ConfigHolder INSTANCE = new ConfigHolder();

        public static ConfigHolder getInstance() {
            return INSTANCE;
        }
    }
}
