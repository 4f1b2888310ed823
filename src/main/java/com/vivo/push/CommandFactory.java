package com.vivo.push;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.push.command2.EmptyCommand;
import com.vivo.push.command2.IndexRangeCommand;
import com.vivo.push.command2.NotificationCommand;
import com.vivo.push.command2.NotificationItemCommand;
import com.vivo.push.command2.StringListCommand2;
import com.vivo.push.command2.TimestampCommand;
import com.vivo.push.command2.UnvarnishedCommand;
import com.vivo.push.command2.ValueRangeCommand;

/** The commands the push service sends the app: type → command, decoded from an intent. */
public final class CommandFactory {
    private CommandFactory() {
    }

    /** Tag/alias results and topic results: both are name and tag lists. */
    public static final int TYPE_TAG_ALIAS_RESULT = 10;
    public static final int TYPE_TOPIC_RESULT = 11;

    /** A new command for an incoming type (0 is the service reset); null for a type the app doesn't take. */
    public static Message2 create(int type) {
        switch (type) {
            case 0:
                return new EmptyCommand();
            case 3:
                return new UnvarnishedCommand();
            case 4:
                return new NotificationItemCommand();
            case 5:
                return new NotificationCommand();
            case TYPE_TAG_ALIAS_RESULT:
            case TYPE_TOPIC_RESULT:
                return new StringListCommand2(type);
            case 12:
                return new IndexRangeCommand();
            case 20:
                return new TimestampCommand();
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
