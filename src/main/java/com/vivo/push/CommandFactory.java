package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.command2.EmptyCommand;
import com.vivo.push.command2.IndexRangeCommand;
import com.vivo.push.command2.ValueRangeCommand;

/** The commands the push service sends the app: type → command, decoded from an intent. */
public final class CommandFactory {
    private CommandFactory() {
    }

    /** A new command for an incoming type; null for a type the app doesn't take. */
    public static Message2 create(int type) {
        switch (type) {
            case 0:
                return new EmptyCommand();
            case 12:
                return new IndexRangeCommand();
            case 2016:
                return new ValueRangeCommand();
            default:
                return null;
        }
    }

    /** The command an intent carries, decoded; null when there is none. */
    public static Message2 fromIntent(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(Message2.KEY_TYPE)) {
            return null;
        }
        Message2 message = create(extras.getInt(Message2.KEY_TYPE));
        if (message != null) {
            message.setPackageName(extras.getString(Message2.KEY_PACKAGE));
            message.decode(new BundleWrapper(extras));
        }
        return message;
    }
}
