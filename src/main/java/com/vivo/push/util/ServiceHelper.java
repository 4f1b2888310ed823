package com.vivo.push.util;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.sdk.CommandService;

/** Resets the app's push command service: stops it, the next command starts it afresh. */
public final class ServiceHelper {
    private final Context context;

    private ServiceHelper(Context context) {
        this.context = context;
    }

    public static ServiceHelper getInstance(Context context) {
        return new ServiceHelper(context);
    }

    public void reset() {
        this.context.stopService(new Intent(this.context, CommandService.class));
    }
}
