/*
 * Completes SDK initialisation when a ConfigPacket with result 1 arrives. It logs, writes a
 * user-log entry carrying PushConfig.logTag, sets the shared PushConfig.initialized flag and tells
 * the PushDispatcher singleton that init succeeded. Any other result leaves the flag unchanged,
 * input of other types is ignored, and handle returns true in every case.
 */
package com.igexin.push.core.action;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.push.config.SdkConfig;
import com.igexin.push.task.packet.ConfigPacket;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.handler.PushHandler;

public final class InitAction extends PushHandler {
    private static final String TAG;

    static {
        // The tag is built once, at class load, from the SDK-wide tag plus a suffix.
        TAG = SdkConfig.TAG + StringDecryptor._se_v1("")
                .intern();
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object packet) {
        if((packet instanceof ConfigPacket)) {
            // Only result 1 proceeds; for example, result 0 returns at once without setting the
            // flag or notifying the dispatcher.
            if(((ConfigPacket)packet).result != 1) {
                return true;
            }

            LogHelper.log(com.igexin.push.core.action.InitAction.TAG + StringDecryptor._se_v1("")
                    .intern());
            UserLogClient.getInstance()
                    .write(new StringBuilder(StringDecryptor._se_v1("")
                            .intern()).append(PushConfig.logTag)
                            .toString());
            // The flag is set before the dispatcher callback, so code run from onInitSuccess
            // already sees initialized as true.
            PushConfig.initialized.set(true);
            PushDispatcher.getInstance().onInitSuccess();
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
