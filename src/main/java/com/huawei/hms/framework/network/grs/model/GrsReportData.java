/*
 * Holds report data on top of HianalyticsBaseData, and its constructor puts two fixed key/value
 * pairs into every new instance.
 */
package com.huawei.hms.framework.network.grs.model;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.framework.common.hianalytics.HianalyticsBaseData;

public class GrsReportData extends HianalyticsBaseData {
    /**
     * The tag takes the simple name of HianalyticsBaseData, not of this class.
     */
    public static final String TAG = HianalyticsBaseData.class.getSimpleName();

    public GrsReportData() {
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        put(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
    }
}
