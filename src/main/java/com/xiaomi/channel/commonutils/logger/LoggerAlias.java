package com.xiaomi.channel.commonutils.logger;

/** Another name of {@link Logger}; the code calls Logger itself. */
public class LoggerAlias extends Logger {
}
