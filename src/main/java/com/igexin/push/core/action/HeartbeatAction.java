/*
 * Handles a BasicPacket as a heartbeat reply. It records the heartbeat on the shared client
 * settings, logs, and sets the StateManager singleton's state to ONLINE; any other packet type
 * passes through and handle still returns true.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.task.ClientSettings;
import com.igexin.push.task.packet.BasicPacket;
import com.igexin.push.core.StateManager;
import com.igexin.push.core.handler.PushHandler;

public final class HeartbeatAction extends PushHandler {
    private static final String TAG;

    static {
        TAG = "HeartbeatAction";
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object packet) {
        if((packet instanceof BasicPacket)) {
            ClientSettings.Holder.getInstance().onHeartbeatReceived();
            Object[] args = new Object[0];
            LogHelper.log(StringDecryptor._se_v1("")
                    .intern(), args);
            // Any BasicPacket, whatever its contents, moves the state to ONLINE; no field of the
            // packet is checked.
            StateManager.getInstance().setState(StateManager.State.ONLINE);
        }

        return true;
    }

    @Override
    public final void release() {
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}
