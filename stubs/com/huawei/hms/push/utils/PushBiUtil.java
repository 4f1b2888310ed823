// Stand-in for the push vendor's usage-report service (not available here): it records each exit report.
package com.huawei.hms.push.utils;

import android.content.Context;

import com.huawei.hms.common.internal.ResponseErrorCode;

import java.util.ArrayList;
import java.util.List;

public class PushBiUtil {
    public static final List<String> EXITS = new ArrayList<>();

    public static void reportExit(Context context, String uri, ResponseErrorCode errorCode) {
        EXITS.add(uri + ":" + errorCode.getErrorCode());
    }
}
