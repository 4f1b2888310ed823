package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

// The transparent activity the client opens to wake itself: it starts the client's service and closes
public class PushActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new android.content.Intent(this, PushService.class));
        finish();
    }
}
