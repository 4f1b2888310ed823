package com.xiaomi.channel.commonutils.logger;

/** Short name of {@link Logger}. */
public class b extends Logger {
}
