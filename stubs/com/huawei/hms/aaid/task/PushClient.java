// Stand-in for the push vendor's client to its system push service (not available here):
// it only holds the context the push tasks read.
package com.huawei.hms.aaid.task;

import android.content.Context;

public class PushClient {
    private final Context context;

    public PushClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
