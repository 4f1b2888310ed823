package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

/** Broadcasts this process's id and name to the app under an action (the debug dump). */
public final class ProcessBroadcastHelper {
    public static final String EXTRA_PID = "pid";
    public static final String EXTRA_PROCESS = "process";

    private Context context;
    private String action;

    public void init(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    public void send() {
        Intent intent = new Intent(this.action);
        intent.setPackage(this.context.getPackageName());
        intent.putExtra(EXTRA_PID, Process.myPid());
        intent.putExtra(EXTRA_PROCESS, ClientInfoUtils.getProcessName(this.context));
        this.context.sendBroadcast(intent);
    }
}
