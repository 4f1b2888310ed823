package com.getui.gtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import com.getui.gtc.base.GtcProvider;
import com.getui.gtc.base.db.AbstractTable;
import com.getui.gtc.base.log.Logger;
import com.getui.gtc.db.Database;
import com.getui.gtc.dim.DimManager;
import com.getui.gtc.dim.DimRequest;
import com.getui.gtc.dim.core.ConfigParser;
import com.getui.gtc.dim.db.CacheTable;
import com.getui.gtc.dim.db.GtcDatabase;
import com.getui.gtc.dim.device.DeviceInfo;
import com.getui.gtc.dim.util.DeviceUtils;
import com.getui.gtc.db.DetailTable;
import com.getui.gtc.db.TimeTable;
import com.getui.gtc.dyc.config.ConfigApi;
import com.getui.gtc.dyc.config.SdkConfig;
import com.getui.gtc.entity.ConfigBundle;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GtcCoreTest {

    /** The system creates the manifest's provider at process start; Robolectric does it on first use. */
    @Before
    public void startProcess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the log config turns the file log on: its path and property name are hidden strings (""),
        // so it is the files dir followed by the package name, with an empty key
        try (FileWriter w = new FileWriter(app.getFilesDir().getAbsolutePath() + app.getPackageName())) {
            w.write("=true\n");
        }
        RuntimeEnvironment.getApplication().getContentResolver().acquireContentProviderClient("app.security.gtc").close();
    }

    @Test
    public void providerFromTheManifestHoldsTheAppContext() {
        Context app = RuntimeEnvironment.getApplication();
        assertSame(app, GtcProvider.context());
    }

    /** The module's file log: turned on by its config file, it creates the log file and stops at the hidden file mode. */
    @Test
    public void fileLogCreatesItsFileWhenItsConfigTurnsItOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File logFile = new File(GtcProvider.getSdcardPath(), app.getPackageName());
        logFile.delete();
        // a fresh logger: the modules' loggers are process-wide and keep the first test's paths
        new Logger(app).e("config missing");
        assertTrue(logFile.exists());
        assertEquals(0, logFile.length());
    }

    @Test
    public void configParseKeepsOnlyCompleteBundles() {
        assertNull(ConfigBundle.parse(Collections.singletonMap("", "not json")));
        assertNull(ConfigBundle.parse(Collections.<String, String>emptyMap()));
        // every key is "": one empty item array is the only complete bundle the hidden keys allow
        ConfigBundle bundle = ConfigBundle.parse(Collections.singletonMap("", "{\"\":[]}"));
        assertNotNull(bundle);
        assertEquals(0, bundle.items.size());
        // an item's int id and boolean flag are read under the same key: no value is both
        assertNull(ConfigBundle.parse(Collections.singletonMap("", "{\"\":[{\"\":1}]}")));
    }

    /** The core database opens under a hidden (empty) name: reads find nothing, writes stop there. */
    @Test
    public void coreDatabaseStopsAtItsHiddenName() {
        TimeTable times = new TimeTable();
        new Database().init(RuntimeEnvironment.getApplication(), times, new DetailTable());
        assertEquals(0L, times.getPrimaryTime(1));
        try {
            times.savePrimaryTime(1, 42L);
            fail();
        } catch (StringIndexOutOfBoundsException expected) {
            // the database path of an empty name
        }
        assertEquals(0L, times.getPrimaryTime(1));
    }

    static final class Records extends AbstractTable {
        @Override
        public String createSql() {
            return "CREATE TABLE records (id INTEGER PRIMARY KEY, value TEXT)";
        }

        @Override
        public String getTableName() {
            return "records";
        }
    }

    @Test
    public void tableReplacesAndQueriesRowsWithParameters() {
        Records records = new Records();
        new Database() {
            @Override
            public String getDbName() {
                return "records.db";
            }
        }.init(RuntimeEnvironment.getApplication(), records);
        ContentValues values = new ContentValues();
        values.put("id", 7);
        values.put("value", "first");
        assertTrue(records.replace(null, values) != -1L);
        values.put("value", "second");
        records.replace(null, values);
        Cursor cursor = records.query(new String[]{"value"}, "id = ?", new String[]{"7"});
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("second", cursor.getString(0));
        cursor.close();
        values.remove("id");
        values.put("missing", 1);
        assertEquals(-1L, records.replace(null, values));
    }

    @Test
    public void dynamicConfigIsStoredPerNameAndInvalidSdkConfigsGetNone() {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, String> config = new HashMap<>();
        config.put("interval", "60");
        ConfigApi.storeConfig(app, "push", config);
        assertEquals(config, ConfigApi.getConfigByKey(app, "push"));
        assertEquals(Collections.singletonMap("push", config), ConfigApi.getAllConfigs(app));
        assertNull(ConfigApi.getConfigByKey(app, "other"));
        // no app id, key or secret: the request for the config is refused
        assertNull(ConfigApi.getConfig(app, new SdkConfig.SdkConfigBuilder().withHost("push").build()));
    }

    @Test
    public void sdkConfigKeepsTheBuildersTokenChannelAndHost() {
        SdkConfig config = new SdkConfig.SdkConfigBuilder().withToken("t").withChannel("c").withHost("h").build();
        assertEquals("t", config.getToken());
        assertEquals("c", config.getChannel());
        assertEquals("h", config.getHost());
    }

    /** Device info: the advertising id is refused on the main thread; values round-trip through the cache file. */
    @Test
    public void deviceInfoRefusesMainThreadAndCachesValues() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("", DeviceInfo.getAdvertisingId(app));

        File file = new File(app.getCacheDir(), "device-info");
        assertTrue(DeviceUtils.writeBytesToFile(DeviceUtils.serialize(new HashMap<>(Collections.singletonMap("k", "v"))), file));
        assertEquals(Collections.singletonMap("k", "v"), DeviceUtils.deserialize(DeviceUtils.readFileBytes(file)));
    }

    /** An empty list (e.g. a wifi scan that found nothing) is serialised as a plain object and comes back empty. */
    @Test
    public void emptyListRoundTripsThroughTheSerializer() throws Exception {
        assertEquals(new ArrayList<>(), DeviceUtils.deserialize(DeviceUtils.serialize(new ArrayList<>())));
    }

    /** The serializer's parcel wrapper for lists, given an empty one: it comes back empty and the
     *  parcel reads on after it. */
    @Test
    public void emptyParcelableListComesBackEmptyAndTheParcelReadsOn() throws Exception {
        Class<?> wrapper = Class.forName("com.getui.gtc.dim.util.ParcelableList");
        java.lang.reflect.Constructor<?> wrap = wrapper.getDeclaredConstructor(List.class);
        wrap.setAccessible(true);
        Parcel parcel = Parcel.obtain();
        ((Parcelable) wrap.newInstance(new ArrayList<>())).writeToParcel(parcel, 0);
        parcel.writeInt(7);
        parcel.setDataPosition(0);
        java.lang.reflect.Field creator = wrapper.getField("CREATOR");
        java.lang.reflect.Field items = wrapper.getField("items");
        creator.setAccessible(true);
        items.setAccessible(true);
        assertEquals(new ArrayList<>(), items.get(((Parcelable.Creator<?>) creator.get(null)).createFromParcel(parcel)));
        assertEquals(7, parcel.readInt());
        parcel.recycle();
    }

    /** ROM properties: the line and key/value separators are hidden strings (""), so every piece is one
     *  character and no pair reaches the caches: the parse stops there. */
    @Test
    public void romPropertiesStopAtHiddenSeparators() {
        ConfigParser.loadProperties("ro.brand=x\nro.model=y");
        ConfigParser.loadLowerCaseProperties("ro.brand=x");
        ConfigParser.loadProperties(null);
        assertTrue(DeviceInfo.manufacturerRomCache.isEmpty());
        assertTrue(DeviceInfo.romCache.isEmpty());
    }

    /** Device-info cache: the value is serialised and encrypted, then the write stops because the
     *  table name and columns are hidden strings (""); the read finds nothing. */
    @Test
    public void cacheTableStopsAtHiddenTableName() {
        CacheTable table = new CacheTable();
        try {
            new GtcDatabase().init(RuntimeEnvironment.getApplication(), table);
        } catch (RuntimeException schemaIsHidden) {
            // the create SQL is a hidden string too
        }
        assertTrue(!table.saveEntry("k", "v"));
        assertNull(table.queryEntry("k"));
    }

    /** Device info on a cache miss comes from DeviceInfo's getter named for the key; the save stops at
     *  the cache database's hidden name, so the next call collects again. A hidden key ("") names none. */
    @Test
    public void deviceInfoIsCollectedOnACacheMissAndTheCacheStopsAtItsHiddenName() {
        DimManager.getInstance().init(GtcProvider.context());
        DimRequest model = new DimRequest.Builder().key("model").build();
        assertEquals(Build.MODEL, DimManager.getInstance().get(model));
        ShadowBuild.setModel("collected again");
        assertEquals("collected again", DimManager.getInstance().get(model));
        assertNull(DimManager.getInstance().get(new DimRequest.Builder().key("").useExpiredCacheForReserve(true).build()));
    }
}
