/*
 * Forwards three broadcast actions to a Handler as messages 101, 102 and 103, carrying the
 * intent's extras Bundle as the message object. The intent is read through SafeIntent. A null
 * intent, any other action or an intent without extras sends nothing. Messages are processed on
 * the thread that owns the handler.
 */
package com.huawei.hms.availableupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecryptor;

import com.huawei.hms.ui.SafeIntent;

public class UpdateReceiver extends BroadcastReceiver {
    /**
     * Supplied by the constructor; onReceive uses it without a null check.
     */
    public Handler handler;

    public UpdateReceiver(Handler handler2) {
        this.handler = handler2;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle;
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            String action = safeIntent.getAction();
            if (StringDecryptor._se_v1("").intern().equals(action)) {
                Bundle extras = safeIntent.getExtras();
                if (extras != null) {
                    // Each match builds a new Message, so what tells the handler which action
                    // arrived and obj carries its extras.
                    Message message = new Message();
                    message.what = 101;
                    message.obj = extras;
                    this.handler.sendMessage(message);
                }
            } else if (StringDecryptor._se_v1("").intern().equals(action)) {
                Bundle extras2 = safeIntent.getExtras();
                if (extras2 != null) {
                    Message message2 = new Message();
                    message2.what = 102;
                    message2.obj = extras2;
                    this.handler.sendMessage(message2);
                }
            } else if (StringDecryptor._se_v1("").intern().equals(action) && (bundle = safeIntent.getExtras()) != null) {
                Message message3 = new Message();
                message3.what = 103;
                message3.obj = bundle;
                this.handler.sendMessage(message3);
            }
        }
    }
}
