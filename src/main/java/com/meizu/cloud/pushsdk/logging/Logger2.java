package com.meizu.cloud.pushsdk.logging;

public interface Logger2 {

  void setLogDirectory(String logDirectory);

  void debug(String tag, String content);

  void info(String tag, String content);

  void warn(String tag, String content);

  void error(String tag, String content);

  void error(String tag, String content, Throwable er);

  void flush(boolean async);

  boolean isDebugEnabled();

  void setDebugEnabled(boolean enabled);
}
