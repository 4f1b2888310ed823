package com.vivo.push.component;

import com.vivo.push.model.UPSNotificationMessage;

/** Tells the app's callback a notification was clicked. */
final class NotificationMessageTask implements Runnable {
    private final SkipCommand command;
    private final UPSNotificationMessage message;

    NotificationMessageTask(SkipCommand command, UPSNotificationMessage message) {
        this.command = command;
        this.message = message;
    }

    @Override
    public final void run() {
        this.command.callback.onNotificationMessageClicked(SkipCommand.getContext(this.command), this.message);
    }
}
