package com.huawei.hms.base.log;

import android.content.Context;

public interface LogSink {
    void init(Context context, String name);

    void println(String formatted, int priority, String tag, String message);
}
