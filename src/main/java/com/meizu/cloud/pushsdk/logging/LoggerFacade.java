/*
 * Exposes a lazily created process-wide logger that forwards every Logger2 call to the delegate
 * chosen by DelegateHolder, whose default is an AsyncLogger. init does its work once per instance.
 * It turns on debug echo when the app is debuggable and, unless a directory is passed in, picks a
 * log directory under documents storage on Android Q and later or under external storage on
 * earlier versions.
 */
package com.meizu.cloud.pushsdk.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;

public class LoggerFacade extends DelegateHolder<Logger2> implements Logger2 {

  private boolean initialized = false;
  private static LoggerFacade instance;

  /**
   * Creates the single instance on the first call, under the class lock.
   */
  public static LoggerFacade getInstance() {
    if (instance == null) {
      synchronized (LoggerFacade.class) {
        if (instance == null) {
          instance = new LoggerFacade(new AsyncLogger());
        }
      }
    }
    return instance;
  }

  public void init(Context context) {
    init(context, null);
  }

  public void init(Context context, String logDirectory) {
    // The flag is set before any other work, so a later call with a different directory is
    // ignored.
    if (initialized == true) {
      return;
    }
    initialized = true;
    setDebugEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    // A null directory selects the default path, which ends in the package name.
    if (logDirectory == null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        String path = MzSystemUtils.getDocumentsPath(context) + StringDecryptor._se_v1("").intern()
            + context.getPackageName();
        logDirectory = path;
      } else {
        logDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
            + StringDecryptor._se_v1("").intern() + context.getPackageName();
      }
    }
    setLogDirectory(logDirectory);
  }

  private LoggerFacade(Logger2 defaultDelegate) {
    super(defaultDelegate);
  }

  @Override
  public void setLogDirectory(String logDirectory) {
    getDelegate().setLogDirectory(logDirectory);
  }

  @Override
  public void debug(String tag, String content) {
    getDelegate().debug(tag, content);
  }

  @Override
  public void error(String tag, String content, Throwable er) {
    getDelegate().error(tag, content, er);
  }

  @Override
  public void flush(boolean async) {
    getDelegate().flush(async);
  }

  @Override
  public boolean isDebugEnabled() {
    return getDelegate().isDebugEnabled();
  }

  @Override
  public void info(String tag, String content) {
    getDelegate().info(tag, content);
  }

  @Override
  public void setDebugEnabled(boolean enabled) {
    getDelegate().setDebugEnabled(enabled);
  }

  @Override
  public void warn(String tag, String content) {
    getDelegate().warn(tag, content);
  }

  @Override
  public void error(String tag, String content) {
    getDelegate().error(tag, content);
  }

}
