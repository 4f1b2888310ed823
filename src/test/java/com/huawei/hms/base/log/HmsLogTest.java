package com.huawei.hms.base.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.support.log.HMSLog;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HmsLogTest {
    private final List<String> lines = new ArrayList<>();

    @After
    public void tearDown() {
        ((LogcatPrinter) LogWrapper.printer).delegate = null;
    }

    @Test
    public void hmsLogGoesThroughTheEntryHeaderToLogcat() {
        ((LogcatPrinter) LogWrapper.printer).delegate = new LogSink() {
            @Override
            public void init(Context context, String name) {
            }

            @Override
            public void println(String formatted, int priority, String tag, String message) {
                lines.add(priority + "|" + formatted);
            }
        };
        HMSLog.d("Tag", "dropped below the level");
        HMSLog.i("Tag", "hello");
        HMSLog.e("Tag", "bad");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(2, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("hello", logs.get(0).msg);
        assertEquals(Log.ERROR, logs.get(1).type);
        // header: [date level/tag/logger pid:thread file:line] then the message
        assertEquals(2, lines.size());
        assertTrue(lines.get(0), lines.get(0).matches("4\\|\\[ /Tag/null \\d+:\\d+ .*:-?\\d+\\] hello\n"));
    }

    @Test
    public void throwableIsAppendedToTheLogcatMessage() {
        LogWrapper wrapper = new LogWrapper();
        wrapper.logWithThrowable(Log.WARN, "Tag", "failed", new IllegalStateException("boom"));
        wrapper.logWithThrowable(Log.DEBUG, "Tag", "not loggable", new IllegalStateException());

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.startsWith("failed\njava.lang.IllegalStateException: boom"));
    }
}
