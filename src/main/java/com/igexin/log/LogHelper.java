/*
 * Writes timestamped lines to a file logger when logging is enabled or a timed debug window is
 * open, and builds that logger lazily on the first call that gets past this check. The public log
 * variants all forward to log, which formats any arguments, prefixes the current time from the
 * per-thread date format and hands the line to the shared Logger. The private helpers write to
 * Android logcat instead, gated by the enabled flag and, for debug and info, by a tag ignore list
 * filled in the static block.
 */
package com.igexin.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.base.api.Logger;
import com.igexin.base.util.InvokeUtil;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushContext;
import com.igexin.push.util.FileStore;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogHelper {
   public static final String EMPTY_TAG = "";
   /**
    * Public and mutable, so other code can switch it; it gates both file output and the logcat
    * helpers.
    */
   public static boolean enabled = false;
   private static Logger logger;
   /**
    * One formatter per thread, because SimpleDateFormat keeps mutable state and must not be shared
    * between concurrent callers.
    */
   private static final ThreadLocal<DateFormat> dateFormat;
   /**
    * Becomes true only after initLogger succeeds, so a failed attempt with no context is retried
    * on the next log call.
    */
   private static boolean initialized;
   private static final List<String> ignoredTags = new ArrayList<>();

   /**
    * Does nothing before the logger exists, so a later first log call still builds one with
    * logging turned on.
    */
   public static void disableLog() {
      Logger localLogger = logger;
      if (localLogger != null) {
         localLogger.enableLog(false);
      }
   }

   private static void logDebug(String tag, String message) {
      if (enabled && tag != null && !ignoredTags.contains(tag)) {
         Log.d(tag, message);
      }
   }

   public static void log(String content, Object... args) {
      // Only logs when enabled or while a timed debug window is active
      if (!enabled && (!PushConfig.debugOn || PushConfig.debugUntil < System.currentTimeMillis())) {
         return;
      }
      // Double check under the class lock, so only one thread builds the logger; a thread that
      // loses the race sees the flag set inside the lock and skips.
      if (!initialized) {
         synchronized (LogHelper.class) {
            if (!initialized) {
               initialized = initLogger();
            }
         }
      }
      // The logger is still null when no context could be found, and the line is then dropped.
      if (logger != null) {
         // Formats only when arguments are passed, so a message with a percent sign and no
         // arguments is written unchanged.
         if (args.length > 0) {
            content = String.format(content, args);
         }
         content = dateFormat.get().format(new Date()) + StringDecryptor._se_v1("").intern() + content;
         logger.log(content);
      }
   }

   // the other call forms the client's files use for the same log line
   public static void logMessage(String content) {
      log(content);
   }

   public static void logDebug(String content) {
      log(content);
   }

   public static void debug(String content) {
      log(content);
   }

   public static void print(String content) {
      log(content);
   }

   private static void noop() {
   }

   private static void logInfo(String tag, String message) {
      if (enabled && tag != null && !ignoredTags.contains(tag)) {
         Log.i(tag, message);
      }
   }

   private static void logWarn(String tag, String message) {
      if (enabled) {
         Log.w(tag, message);
      }
   }

   /**
    * Uses the push context first and falls back to InvokeUtil.findAppContext; returning false
    * keeps initialized false. The log directory is the external dir path, then the package name,
    * then a fixed suffix.
    */
   private static boolean initLogger() {
      Context context = PushContext.context;
      if (context == null) {
         context = InvokeUtil.findAppContext();
         if (context == null) {
            return false;
         }
      }
      String dirPath = FileStore.getExternalDirPath(context) + context.getPackageName()
            + StringDecryptor._se_v1("").intern();
      logger = new Logger.Builder().setPath(dirPath).enableLog(true).build();
      return true;
   }

   private static void logError(String tag, String message) {
      if (enabled) {
         Log.e(tag, message);
      }
   }

   private static void logPlain(String tag, String message) {
      log(tag);
   }

  static {
      // Tags in this list are matched by exact string in logDebug and logInfo and suppressed
      // there.
      ignoredTags.add(StringDecryptor._se_v1("").intern());
      ignoredTags.add(StringDecryptor._se_v1("").intern());
      ignoredTags.add(StringDecryptor._se_v1("").intern());
      dateFormat = new ThreadLocal() {
         @SuppressLint({"SimpleDateFormat"})
         private static DateFormat createFormat() {
            return new SimpleDateFormat(StringDecryptor._se_v1("").intern());
         }

         @Override
         @SuppressLint({"SimpleDateFormat"})
         public final Object initialValue() {
            return new SimpleDateFormat(StringDecryptor._se_v1("").intern());
         }
      };
   }
}
