package com.igexin.base.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Message;

import com.igexin.log.LogHelper;
import com.igexin.log.userlog.UserLogBuffer;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.push.core.PushContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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

    // The push client's log goes to a file log under the app's external files dir once enabled
    // (the hidden date format and separator add nothing to the line).
    @Test
    public void pushLogLinesGoToTheAppsLogFile() {
        Application app = RuntimeEnvironment.getApplication();
        PushContext.context = app;
        LogHelper.log("before enabling");
        LogHelper.enabled = true;
        LogHelper.log("connected %d", 3);
        LogFile file = null;
        for (LogFile f : CacheFlusher.getInstance().caches) {
            if ((app.getExternalFilesDir("") + app.getPackageName()).equals(f.filePath)) {
                file = f;
            }
        }
        assertEquals(List.of("connected 3"), file.lines);
        LogHelper.disableLog();
        LogHelper.log("after disabling");
        assertEquals(1, file.lines.size());
        LogHelper.enabled = false;
    }

    // Lines the push service sends back to the user-log client are split on the hidden
    // delimiter "" and wait in its buffer for the app's logger.
    @Test
    public void userLogClientTakesTheServicesReplyIntoItsBuffer() {
        UserLogClient client = UserLogClient.getInstance();
        client.bind(RuntimeEnvironment.getApplication());
        Message reply = Message.obtain();
        reply.what = 2;
        Bundle data = new Bundle();
        data.putString("", "ok");
        reply.setData(data);
        client.handleMessage(reply);
        List<String> received = new ArrayList<>();
        client.buffer.setLogger(received::add);
        client.buffer.flush();
        assertEquals(List.of("o", "k"), received);
    }
}
