package com.getui.gtc.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.security.MainActivity;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.constants.IdManager;
import com.getui.gtc.db.ConfigHolder;
import com.getui.gtc.db.ConfigStore;
import com.getui.gtc.db.Database;
import com.getui.gtc.storage.DatabaseCache;
import com.getui.gtc.storage.SdkLoadCallback;
import com.getui.gtc.task.DeviceInfoTask;
import com.getui.gtc.task.TimeZoneTask;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** GTC started by the app: MainActivity → plugin → PushManager.initialize → GtcManager → GtcManager2. */
@RunWith(RobolectricTestRunner.class)
public class GtcStartTest {
    private Application app;

    @Before
    public void startApp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** The core's detail table under a name of its own (the real one is hidden, so nothing is written there). */
    static final class Details extends ConfigStore {
        @Override
        public String createSql() {
            return "CREATE TABLE details (id INTEGER PRIMARY KEY, value TEXT)";
        }

        @Override
        public String getTableName() {
            return "details";
        }
    }

    private ConfigStore hiddenStore;

    /** Puts a store under a name of its own in the core's holder until the test ends. */
    private ConfigStore useOwnStore() {
        ConfigHolder holder = ConfigHolder.Instance.getInstance();
        hiddenStore = holder.store;
        holder.store = openStore();
        return holder.store;
    }

    @After
    public void restoreStore() {
        if (hiddenStore != null) {
            ConfigHolder.Instance.getInstance().store = hiddenStore;
        }
    }

    private ConfigStore openStore() {
        ConfigStore store = new Details();
        new Database() {
            @Override
            public String getDbName() {
                return "details.db";
            }
        }.init(app, store);
        return store;
    }

    /** The start reads the app's ids and servers, finds no saved client id and looks for the
     *  device's in the old id database, whose hidden (empty) name stops it: getDatabasePath("")
     *  throws, so no id is generated and the core (tasks, dynamic config, SDK info) never starts.
     *  GtcManager logs that and its calls do nothing. */
    @Test
    public void startStopsAtTheOldIdDatabaseHiddenName() {
        assertEquals(app.getPackageName(), IdManager.appId);
        assertNull(IdManager.clientId);
        assertNull(IdManager.generatedId);
        try {
            DatabaseCache.readFromDatabase(app);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // the path of an empty database name
        }
        try {
            GtcManager2.SingletonHolder.getInstance();
            fail();
        } catch (LinkageError expected) {
            // the core's start failed
        }
        GtcManager.getInstance().removeExt("", new int[]{7});
    }

    /** The SDK's id callback: the client id is broadcast to the app, then to the SDK's action, and
     *  the SDK is registered with GtcManager (which, stopped, does nothing with it). */
    @Test
    public void idCallbackBroadcastsTheClientIdAndRegistersTheSdk() {
        new SdkLoadCallback(app, "sdk.loaded", 2, "app1").onSuccess("cid1");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(app.getPackageName(), sent.get(0).getAction());
        assertEquals("sdk.loaded", sent.get(1).getAction());
        assertEquals("cid1", sent.get(1).getStringExtra(""));
        assertEquals(app.getPackageName(), sent.get(1).getPackage());
    }

    /** Time zone: the record (its hidden date and separators are "") is saved, then the report stops
     *  at its hidden charset, so the report time isn't saved and the records stay. The next run
     *  can't read the first record's date with the hidden (empty) pattern, so the age and count
     *  check is skipped and the new record is added after the first. */
    @Test
    public void timeZoneTaskKeepsItsRecordsUntilTheReport() {
        ConfigStore store = useOwnStore();
        new TimeZoneTask().run();
        String record = store.records;
        assertTrue(record, record.startsWith(IdManager.appId));
        assertEquals(0L, store.lastTimeZoneCheck);
        new TimeZoneTask().run();
        assertEquals(record + record, store.records);
        assertEquals(record + record, openStore().records);
    }

    /** Device info: the client's id getters are looked up under hidden names and none is found; the
     *  empty id line "ends with" the hidden separator, and cutting it off throws, before the report. */
    @Test
    public void deviceInfoTaskStopsAtTheHiddenSeparator() {
        ConfigStore store = useOwnStore();
        try {
            new DeviceInfoTask().run();
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // "".substring(0, -1)
        }
        assertEquals(0L, store.lastDeviceInfoCheck);
    }
}
