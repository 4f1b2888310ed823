package com.vivo.push.util;

import com.vivo.push.command2.BaseCommand;

/** Checks a tag or alias request before it goes to the push service. */
public final class MessageUtils {
    private MessageUtils() {
    }

    /** 0 when the request may go; else the status its sender refused it with. */
    public static int validate(BaseCommand command) {
        return command.getStatus();
    }
}
