package com.xiaomi.push;

/** Another name of {@link ReportFileHelper}; the code calls ReportFileHelper itself. */
public class ReportFileHelperAlias extends ReportFileHelper {
}
