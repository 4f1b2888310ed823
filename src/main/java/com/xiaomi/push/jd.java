package com.xiaomi.push;

/** Short name of {@link IOUtils}. */
public class jd extends IOUtils {
}
