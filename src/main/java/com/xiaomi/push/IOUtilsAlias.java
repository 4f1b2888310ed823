package com.xiaomi.push;

/** Another name of {@link IOUtils}; the code calls IOUtils itself. */
public class IOUtilsAlias extends IOUtils {
}
