package com.igexin.push.core.action;

import com.igexin.push.core.cache.MessageRecordStore;
import com.igexin.push.core.handler.PushHandler;
import com.igexin.push.packet.AckPacket;

// The server's receipt (type 5) of a message the client sent: the cached copy kept for resending (its id the send time) goes
public final class InitTask extends PushHandler {

    @Override
    public final boolean handle(Object packet) {
        if (!(packet instanceof AckPacket)) {
            return false;
        }
        MessageRecordStore store = MessageRecordStore.getInstance();
        long id = ((AckPacket) packet).timestamp;
        if (store.findRecord(id) != null) {
            store.deleteRecord(id, true);
        }
        return true;
    }
}
