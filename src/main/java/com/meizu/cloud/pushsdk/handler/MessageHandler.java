package com.meizu.cloud.pushsdk.handler;

import android.content.Intent;

/**
 * A handler of one kind of incoming push intent; its type is the flag the dispatcher routes by.
 */
public interface MessageHandler {

    boolean handle(Intent intent);

    boolean matches(Intent intent);

    int getHandlerType();
}
