/*
 * Collects log lines from the level methods into a shared synchronized list and writes them to a
 * log file in batches. Each level call holds the list's lock while it arms a delayed main-thread
 * flush if the list is empty, appends a LogEntry, and flushes at once when the batch reaches
 * maxBatchSize. flush copies and clears the list under the same lock, cancels pending delayed
 * flushes, then hands the copy to LogFileWriter, on a single worker thread when async is
 * requested. Entries are echoed to Android's Log only while debugEnabled is set.
 */
package com.meizu.cloud.pushsdk.logging;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.executor.NamedThreadFactoryBuilder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Buffers log entries in memory and writes them to disk in batches, either after a delay or
 * once a batch is full.
 */
class AsyncLogger implements Logger2 {

  /**
   * Delay before an armed flush fires; it is multiplied by 1000 for postDelayed, so 60 gives 60000
   * ms.
   */
  private long flushDelaySeconds = 60L;
  /**
   * Batch size at which flushIfFull writes immediately; the check uses ==, so it fires when the
   * list reaches exactly this count.
   */
  private int maxBatchSize = 10;
  private String logDirectory;
  private boolean debugEnabled = false;
  private LogFileWriter fileWriter;
  /**
   * Shared buffer whose monitor is also the lock taken by the level methods and the flusher, so
   * size checks, adds and the copy-and-clear don't interleave.
   */
  private final List<LogEntry> pendingEntries = Collections.synchronizedList(new ArrayList<LogEntry>());
  /**
   * Runs the delayed flush on the main looper; flush removes all of this handler's callbacks,
   * which cancels that timer.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor._se_v1("").intern());
  /**
   * Captured once at construction and stamped on every entry.
   */
  private final String processId = String.valueOf(Process.myPid());
  private ThreadPoolExecutor executor;

  public AsyncLogger() {
    logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + StringDecryptor._se_v1("").intern();
    fileWriter = new LogFileWriter();

    // One thread with an unbounded queue runs async flushes in submission order.
    executor = new ThreadPoolExecutor(1, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
        new NamedThreadFactoryBuilder().setNameFormat(StringDecryptor._se_v1("").intern()).build());
    // The only thread ends after 30 seconds idle, so no thread lingers between bursts of logging.
    executor.allowCoreThreadTimeOut(true);
  }

  private void scheduleFlush() {
    // Checked before addEntry, so an empty list means this call starts a new batch; later entries
    // in the same batch don't re-arm the timer.
    if (pendingEntries.size() == 0) {
      // If the first log entry is here, ensure that we eventually flush.
      mainHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          flush(true);
        }
      }, flushDelaySeconds * 1000L);
    }
  }

  private void flushIfFull() {
    // With maxBatchSize 10, the tenth buffered entry triggers flush(true) and the worker thread
    // then empties the list.
    if (pendingEntries.size() == maxBatchSize) {
      // If we've filled up a batch, flush it out.
      flush(true);
    }
  }

  private void addEntry(LogEntry logEntry) {
    // A failure while adding is logged and swallowed, so a logging call never throws to its
    // caller.
    try {
      pendingEntries.add(logEntry);
    } catch (Exception e) {
      Log.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + e.getMessage());
    }
  }

  @Override
  public void setLogDirectory(String logDirectory) {
    this.logDirectory = logDirectory;
  }

  @Override
  public void debug(String tag, String content) {
    if (debugEnabled) {
      Log.d(tag, content);
    }
    // The lock spans the schedule, the add and the full check, so the empty test and the batch
    // count see one consistent size.
    synchronized (pendingEntries) {
      scheduleFlush();
      addEntry(new LogEntry(StringDecryptor._se_v1("").intern(), tag, content));
      flushIfFull();
    }
  }

  @Override
  public void error(String tag, String content, Throwable er) {
    if (debugEnabled) {
      Log.e(tag, content, er);
    }
    synchronized (pendingEntries) {
      scheduleFlush();
      // The stack trace of er is appended to the content so that it reaches the file.
      addEntry(new LogEntry(StringDecryptor._se_v1("").intern(), tag,
          content + StringDecryptor._se_v1("").intern() + Log.getStackTraceString(er)));
      flushIfFull();
    }
  }

  @Override
  public void error(String tag, String content) {
    if (debugEnabled) {
      Log.e(tag, content);
    }
    synchronized (pendingEntries) {
      scheduleFlush();
      addEntry(new LogEntry(StringDecryptor._se_v1("").intern(), tag, content));
      flushIfFull();
    }
  }

  /**
   * Writes the currently buffered entries to disk, on the executor when async is set.
   */
  @Override
  public void flush(boolean async) {
    Runnable flusher = new Runnable() {
      @Override
      public void run() {
        List<LogEntry> entriesToFlush;
        synchronized (pendingEntries) {
          // Removes every callback on this handler, including a delayed flush armed by
          // scheduleFlush, since its entries are being written now.
          mainHandler.removeCallbacksAndMessages(null);
          // Copying and clearing under the lock lets file I/O run outside it, and new entries
          // start a fresh batch.
          entriesToFlush = new ArrayList<>(pendingEntries);
          pendingEntries.clear();
        }

        // An I/O failure drops the rest of this batch; those entries were already removed from the
        // buffer.
        try {
          fileWriter.openLogFile(logDirectory);
          for (LogEntry entry : entriesToFlush) {
            fileWriter.write(entry.line, entry.message, entry.details);
          }
        } catch (Exception ex) {
          //Ignore.
        } finally {
          // close runs even after a failure, so the writer is released before the next open.
          try{
            fileWriter.close();
          } catch (Exception ex){
            //Ignore.
          }
        }
      }
    };

    // With async false or no executor, the write runs on the calling thread before flush returns.
    if (async && executor != null) {
      executor.execute(flusher);
    } else {
      flusher.run();
    }
  }

  @Override
  public boolean isDebugEnabled() {
    return debugEnabled;
  }

  @Override
  public void info(String tag, String content) {
    if (debugEnabled) {
      Log.i(tag, content);
    }
    synchronized (pendingEntries) {
      scheduleFlush();
      addEntry(new LogEntry(StringDecryptor._se_v1("").intern(), tag, content));
      flushIfFull();
    }
  }

  @Override
  public void setDebugEnabled(boolean enabled) {
    this.debugEnabled = enabled;
  }

  @Override
  public void warn(String tag, String content) {
    if (debugEnabled) {
      Log.w(tag, content);
    }
    synchronized (pendingEntries) {
      scheduleFlush();
      addEntry(new LogEntry(StringDecryptor._se_v1("").intern(), tag, content));
      flushIfFull();
    }
  }

  /**
   * A pojo class that represents a log entry.
   */
  public class LogEntry {

    public final String line;
    public final String message;
    public final String details;

    /**
     * The line prefix combines the current time, processId, the creating thread's id and the
     * level, so it records when the entry was made, not when it was flushed.
     */
    public LogEntry(String level, String msgType, String details) {
      String separator = StringDecryptor._se_v1("").intern();
      this.line = dateFormat.format(new Date())
          + separator + processId
          + "" + Thread.currentThread().getId()
          + separator + level
          + "";
      this.message = msgType;
      this.details = details;
    }
  }
}
