package com.xiaomi.push;

/** Short name of {@link ReportFileHelper}. */
public class aq extends ReportFileHelper {
}
