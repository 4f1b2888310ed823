package com.meizu.cloud.pushsdk.logging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class LogFileWriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void debugLoggerFlushOpensTheLogDirectoryButTheDayFileNameIsHidden() throws Exception {
        File dir = new File(folder.getRoot(), "logs");
        ReflectionHelpers.setStaticField(LoggerFacade.class, "instance", null); // an earlier start's init runs once
        LoggerFacade.getInstance().init(RuntimeEnvironment.getApplication(), dir.getPath());
        DebugLogger.i("tag", "hello");
        DebugLogger.e("tag", "failed", new IllegalStateException("x"));

        LoggerFacade.getInstance().flush(false);

        // The day's file name (date pattern and suffix) is "": it is the directory itself
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.listFiles().length);
    }

    @Test
    public void trimKeepsTheSevenNewestLogFiles() throws Exception {
        File dir = folder.newFolder("old");
        for (int i = 0; i < 9; i++) {
            File f = new File(dir, "day" + i);
            assertTrue(f.createNewFile());
            assertTrue(f.setLastModified(1_000_000_000_000L + i * 86_400_000L));
        }

        new LogFileWriter().trimOldFiles(dir);

        assertEquals(7, dir.listFiles().length);
        assertFalse(new File(dir, "day0").exists());
        assertFalse(new File(dir, "day1").exists());
        assertTrue(new File(dir, "day8").exists());
    }
}
