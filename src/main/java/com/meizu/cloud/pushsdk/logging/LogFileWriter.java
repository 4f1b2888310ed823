/*
 * Appends encoded log records to a date-named file in a log directory and keeps that directory to
 * a bounded number of log files. Calls must go openLogFile, then write, then close. Opening
 * creates the directory and the file named from the current date, prunes old files when it creates
 * a new file, and sets the BufferedWriter. write encodes each record with ByteEncoder, and close
 * flushes and drops the writer.
 */
package com.meizu.cloud.pushsdk.logging;

import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

class LogFileWriter {

  private final SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecryptor._se_v1("").intern());
  /**
   * Null outside an open/close pair, and write silently does nothing while it is null.
   */
  private BufferedWriter writer;
  private final ByteEncoder encoder = new ByteEncoder(StringDecryptor._se_v1("").intern());

  public LogFileWriter() {
  }

  public void close() throws IOException {
    if (writer != null) {
      writer.flush();
      writer.close();
      writer = null;
    }
  }

  /**
   * Only files whose names end in the log suffix count; with 9 of them, sorting newest first
   * leaves indexes 7 and 8, the two oldest, to be deleted, which keeps 7.
   */
  public void trimOldFiles(File directory) {
    File[] files = directory.listFiles(new FileFilter() {
      @Override
      public boolean accept(File f) {
        return f.getName().endsWith(StringDecryptor._se_v1("").intern());
      }
    });

    if (files != null && files.length > 7) {
      // Sort the file list with newer-modified files first, and older-modified
      // items last. Then delete the last elements of this list to maintain
      // a reasonable sized log directory.
      Arrays.sort(files, new FileAgeComparator());

      // Delete oldest log files.
      for (int i = 7; i < files.length; i++) {
        // Ignore result of delete.
        files[i].delete();
      }
    }
  }

  public void openLogFile(String logDirectory) throws IOException {
    File dir = new File(logDirectory);
    // Throws only when the directory is absent and cannot be created.
    if (!dir.exists() && !dir.mkdirs()) {
      throw new IOException(StringDecryptor._se_v1("").intern() + logDirectory
          + StringDecryptor._se_v1("").intern());
    }
    String dateString = dateFormat.format(new Date());
    File logFile = new File(logDirectory, dateString + StringDecryptor._se_v1("").intern());
    // Pruning runs only when the file is newly created, not on every open.
    if (!logFile.exists()) {
      if (!logFile.createNewFile()) {
        Log.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + dateString
            + StringDecryptor._se_v1("").intern());
      } else {
        trimOldFiles(dir);
      }
    }
    writer = new BufferedWriter(new FileWriter(logFile, true));//append is true
  }

  public void write(String line, String logRecord, String details) throws IOException {
    if (writer != null) {
      String content = line + logRecord + StringDecryptor._se_v1("").intern() + details;
      // The whole record is converted to bytes in the platform default charset and encoded, then a
      // separator string is written after it.
      writer.write(encoder.encode(content.getBytes()));
      writer.write(StringDecryptor._se_v1("").intern());
    }
  }

  public class FileAgeComparator implements Comparator {

    public int compareByModified(File first, File second) {
      // Returns -1 when first is newer, so sorting puts the newest files first.
      long diff = first.lastModified() - second.lastModified();
      if (diff > 0) {
        return -1;
      } else if (diff == 0) {
        return 0;
      } else {
        return 1;
      }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
      return compareByModified((File) lhs, (File) rhs);
    }
  }

}
