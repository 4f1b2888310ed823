/*
 * Handles an ExtendedPacket that carries an authentication result. A result code of zero counts as
 * success; the stored session is then cleared and a reconnect is requested. Any other code is only
 * logged, and other packet types are ignored.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.task.packet.ExtendedPacket;
import com.igexin.push.core.SessionManager;
import com.igexin.push.core.handler.PushHandler;

public final class AuthResultAction extends PushHandler {
    private static final String TAG;

    static {
        TAG = "";
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object packet) {
        if((packet instanceof ExtendedPacket)) {
            ExtendedPacket authResult = (ExtendedPacket)packet;
            // Only a result of exactly 0 counts as success; for example, result 1 is logged but
            // leaves the session untouched.
            boolean success = authResult.result == 0;
            LogHelper.log(StringDecryptor._se_v1("")
                    .intern() + authResult.result);
            if(success) {
                Object[] args = new Object[0];
                LogHelper.log(StringDecryptor._se_v1("")
                        .intern(), args);
                SessionManager.clearSession();
                SessionManager.reconnect();
            }
        }

        // true is returned for every input, including packets of other types.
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
