package com.igexin.push.core;

import com.igexin.push.packet.ItemsPacket;
import com.igexin.push.packet.TlvItem;
import com.igexin.push.state.PushStateController;

import java.util.ArrayList;

// The client's login session on the push server: its state is dropped when the server asks, the connection is
// then made anew; the login packet carries the client's cid and token
public final class SessionManager {
    // the login packet's version and its item types (1: cid, 4: token, both text)
    private static final byte VERSION = 1;
    private static final byte ITEM_CID = 1;
    private static final byte ITEM_TOKEN = 4;

    private SessionManager() {
    }

    // the client is no longer logged in until its next login is answered
    public static void clearSession() {
        PushConfig.sessionReady = false;
        PushConfig.isOnline = false;
    }

    public static void reconnect() {
        PushStateController.restartConnection(true);
    }

    public static ItemsPacket buildItemsPacket() {
        ItemsPacket packet = new ItemsPacket();
        packet.timestamp = System.currentTimeMillis();
        packet.version = VERSION;
        packet.items = new ArrayList<>();
        packet.items.add(item(ITEM_CID, PushConfig.clientId));
        packet.items.add(item(ITEM_TOKEN, PushConfig.token));
        packet.message = PushConfig.appId == null ? "" : PushConfig.appId;
        return packet;
    }

    private static TlvItem item(byte type, String value) {
        TlvItem item = new TlvItem();
        item.type = type;
        item.value = value;
        return item;
    }
}
