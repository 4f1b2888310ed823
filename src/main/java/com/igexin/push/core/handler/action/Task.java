package com.igexin.push.core.handler.action;

import com.igexin.log.LogHelper;
import com.igexin.push.core.handler.PushHandler;
import com.igexin.push.task.packet.ControlPacket;

// The server's notice (type 37): the dispatcher has already handed it to the connection's waiting tasks; it is taken
public final class Task extends PushHandler {

    @Override
    public final boolean handle(Object packet) {
        if (!(packet instanceof ControlPacket)) {
            return false;
        }
        byte[] body = ((ControlPacket) packet).body;
        LogHelper.log("server notice " + (body == null ? 0 : body.length));
        return true;
    }
}
