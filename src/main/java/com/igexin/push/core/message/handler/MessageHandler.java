package com.igexin.push.core.message.handler;

import org.json.JSONObject;

// A handler of one kind of server command message: true once the message is dealt with
public abstract class MessageHandler {
    public abstract boolean handle(Object extraData, JSONObject jsonObject);
}
