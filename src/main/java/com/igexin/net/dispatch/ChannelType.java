package com.igexin.net.dispatch;

/**
 * Messages of the connection's handler (SocketHandler), in the order of their codes: a message's
 * what is its code - 1. The int codes are what ConnectionManager posts; several posts share a
 * message. PRIMARY and SECONDARY are the codes handed to PushStateController.switchChannel: the
 * connection is up (a connect command for the handlers) or closed (a disconnect command).
 */
public enum ChannelType {
    // start a connect task when no socket is open and none is running
    ACTIVE,
    // the connect task connected: start reader and writer on its socket
    ATTACH,
    // a task ended: when all have, the connection is closed
    CLOSE,
    // an error: drop queued packets and stop the tasks
    DETACH,
    // connection may resume: check and connect
    DEFAULT;

    public static final int RECONNECT = 1;
    public static final int SOCKET_READY = 2;
    public static final int IDLE = 3;
    public static final int READ_DONE = 3;
    public static final int START = 4;
    public static final int RESUME = 5;
    public static final int CLEAR = 6;
    public static final int PRIMARY = 7;
    public static final int SECONDARY = 8;

    private static final ChannelType[] CODES = values();

    public static ChannelType[] codes() {
        return CODES;
    }
}
