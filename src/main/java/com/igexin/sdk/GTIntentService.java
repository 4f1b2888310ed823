package com.igexin.sdk;

import android.app.IntentService;
import android.content.Intent;

// The service the client hands its messages to in the app's process; the app's own subclass handles them
public class GTIntentService extends IntentService {
    public GTIntentService() {
        super("GTIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
