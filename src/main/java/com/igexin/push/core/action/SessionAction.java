/*
 * Processes a ClientInfoMessage from the server and reconciles it with the session id, client id
 * and token held in PushConfig's static fields. When the server's session id differs from the
 * local one, sessionReady is cleared. The new session id, cid and token are then adopted and
 * synced through ConfigStore, or, if cid or token is empty, only the session id is handed to
 * ConfigStore. In every matched case the retry counter is reset, the session is cleared and a
 * fresh ItemsPacket is sent over the PushCore connection.
 */
package com.igexin.push.core.action;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.push.packet.ClientInfoMessage;
import com.igexin.push.packet.ItemsPacket;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.SessionManager;
import com.igexin.push.core.cache.ConfigStore;
import com.igexin.push.core.handler.PushHandler;

public final class SessionAction extends PushHandler {
    private static final String TAG;

    static {
        TAG = "";
    }

    @Override
    public final void init() {
    }

    @Override
    public final boolean handle(Object packet) {
        if((packet instanceof ClientInfoMessage)) {
            // Any ClientInfoMessage resets the retry counter, whether or not the session id
            // changed.
            PushConfig.sessionRetryTime = 0;
            LogHelper.log(StringDecryptor._se_v1("")
                    .intern() + ((ClientInfoMessage)packet).sessionId + StringDecryptor._se_v1("")
                    .intern() + PushConfig.sessionId);
            LogHelper.log(StringDecryptor._se_v1("")
                    .intern() + ((ClientInfoMessage)packet).cid + StringDecryptor._se_v1("")
                    .intern() + ((ClientInfoMessage)packet).token);
            // Session ids are compared as long values; for example, local 5 and server 7 enter
            // this branch, while equal ids skip to the final log and resend.
            if(((ClientInfoMessage)packet).sessionId != PushConfig.sessionId) {
                PushConfig.sessionReady = false;
                StringBuilder builder = new StringBuilder(StringDecryptor._se_v1("")
                        .intern()).append(PushConfig.sessionId);
                // The same separator and suffix strings are reused by both log lines that follow.
                String separator = StringDecryptor._se_v1("")
                        .intern();
                builder.append(separator)
                        .append(((ClientInfoMessage)packet).sessionId);
                String suffix = StringDecryptor._se_v1("")
                        .intern();
                LogHelper.log(builder.append(suffix)
                        .toString());
                LogHelper.log(new StringBuilder(StringDecryptor._se_v1("")
                        .intern()).append(PushConfig.clientId)
                        .append(separator)
                        .append(((ClientInfoMessage)packet).cid)
                        .append(suffix)
                        .toString());
                // Both cid and token must be non-empty to adopt the server's identity;
                // TextUtils.isEmpty also treats null as empty.
                if(!TextUtils.isEmpty(((ClientInfoMessage)packet).cid) && !TextUtils.isEmpty(((ClientInfoMessage)packet).token)) {
                    ConfigStore store = ConfigStore.getInstance();
                    String newCid = ((ClientInfoMessage)packet).cid;
                    String newToken = ((ClientInfoMessage)packet).token;
                    // All three PushConfig fields are assigned before syncSessionToServer is
                    // called.
                    PushConfig.sessionId = ((ClientInfoMessage)packet).sessionId;
                    PushConfig.token = newToken;

                    PushConfig.clientId = newCid;
                    store.syncSessionToServer();
                }
                else {
                    // Without a usable cid and token, the server's session id goes to setClientId
                    // and PushConfig.sessionId stays unchanged. A later message with the same id
                    // therefore takes the mismatch branch again.
                    ConfigStore.getInstance()
                            .setClientId(((ClientInfoMessage)packet).sessionId);
                }

                // lastSessionTime is reset to 0 on either branch of a session change.
                PushConfig.lastSessionTime = 0;
            }

            LogHelper.log(new StringBuilder(StringDecryptor._se_v1("")
                    .intern()).append(PushConfig.sessionId)
                    .append(StringDecryptor._se_v1("")
                            .intern())
                    .append(PushConfig.clientId)
                    .append(StringDecryptor._se_v1("")
                            .intern())
                    .append(PushConfig.token)
                    .toString());
            // Runs for every ClientInfoMessage: the session is cleared, then a new ItemsPacket is
            // built and sent, keyed by a prefix joined with the packet's timestamp.
            SessionManager.clearSession();
            ItemsPacket items = SessionManager.buildItemsPacket();
            PushCore core = PushCore.Holder.getInstance();
            core.connection.send(StringDecryptor._se_v1("")
                    .intern() + items.timestamp, items, true);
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
