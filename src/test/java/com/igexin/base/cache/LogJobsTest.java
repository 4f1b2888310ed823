package com.igexin.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.igexin.log.userlog.UserLogBuffer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogJobsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // The flusher creates the log file and drains the lines; it stops opening the file
    // because the hidden access mode is "" (RandomAccessFile rejects it).
    @Test
    public void flusherDrainsADueLogFileIntoItsFile() {
        File target = new File(tmp.getRoot(), "logs/push.log");
        LogFile logFile = new LogFile();
        logFile.filePath = target.getPath();
        logFile.maxLines = 1;
        logFile.log("first line");
        CacheFlusher.getInstance().run();
        assertTrue(target.isFile());
        assertEquals(0L, target.length());
        assertTrue(logFile.lines.isEmpty());

        logFile.enableLog(false);
        logFile.log("dropped");
        assertTrue(logFile.lines.isEmpty());
    }

    // Lines logged before the app's logger is attached wait in the buffer; with the hidden
    // delimiter "" the flush hands them on one character at a time.
    @Test
    public void userLogBufferHoldsLinesUntilALoggerIsAttached() {
        List<String> received = new ArrayList<>();
        UserLogBuffer buffer = new UserLogBuffer();
        buffer.log("ab");
        buffer.flush();
        assertTrue(received.isEmpty());
        buffer.setLogger(received::add);
        buffer.flush();
        buffer.log("cd");
        assertEquals(List.of("a", "b", "cd"), received);
    }
}
