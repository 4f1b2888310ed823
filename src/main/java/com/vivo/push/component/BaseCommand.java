/*
 * Base for push commands, adding checks that concrete commands share: signature verification of
 * message content, target matching, app-id validation and whether the app can show notifications.
 * The callback is set through setCallback so subclasses can report results. verifySignature
 * consults the global PushManager2 switch before inspecting its arguments. The other checks depend
 * only on their inputs or on the inherited context.
 */
package com.vivo.push.component;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.H9e64959a;

import com.vivo.push.BaseCommandTask;
import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.sdk.PushMessageCallback;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.SignatureUtil;

import java.security.PublicKey;

public abstract class BaseCommand extends BaseCommandTask {
    public PushMessageCallback callback;

    public BaseCommand(Message2 message2) {
        super(message2);
    }

    public final void setCallback(PushMessageCallback pushMessageCallback) {
        this.callback = pushMessageCallback;
    }

    /**
     * Returns true without checking anything when signature checking is off globally. Otherwise it
     * fails for a null key, empty content or empty signature. The signature is Base64-decoded
     * without line wrapping (flag 2) and checked against the content's bytes. Any exception during
     * decoding or verification is printed and reported as false, not rethrown.
     */
    public final boolean verifySignature(PublicKey publicKey, String content, String signature) {
        String failurePrefix = H9e64959a._se_v1("").intern();
        boolean checkEnabled = PushManager2.getInstance().isSignatureCheckEnabled();
        String tag = H9e64959a._se_v1("").intern();
        if (!checkEnabled) {
            LogUtil.debug(tag, H9e64959a._se_v1("").intern());
            return true;
        }
        String reason;
        if (publicKey == null) {
            reason = H9e64959a._se_v1("").intern();
        } else if (TextUtils.isEmpty(content)) {
            reason = H9e64959a._se_v1("").intern();
        } else if (!TextUtils.isEmpty(signature)) {
            try {
                LogUtil.debug(tag, content.hashCode() + H9e64959a._se_v1("").intern() + signature);
                if (SignatureUtil.verify(content.getBytes(H9e64959a._se_v1("").intern()), publicKey, Base64.decode(signature, 2))) {
                    LogUtil.debug(tag, H9e64959a._se_v1("").intern());
                    return true;
                }
                // A real mismatch is logged twice, to the debug log and with the context, each
                // time including the full content.
                LogUtil.debug(tag, failurePrefix.concat(content));
                LogUtil.logWithContext(this.context, failurePrefix.concat(content));
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                reason = H9e64959a._se_v1("").intern();
            }
        } else {
            reason = H9e64959a._se_v1("").intern();
        }
        LogUtil.debug(tag, reason);
        return false;
    }

    /** True when the message has no target, or its target names this client (as a pattern when a rule is set). */
    public final boolean matchesTarget(String client, String target, String rule) {
        if (TextUtils.isEmpty(target)) {
            return true;
        }
        if (TextUtils.isEmpty(client)) {
            return false;
        }
        // With a rule, target is a regular expression matched against the whole client, so target
        // "a.c" accepts client "abc". Without a rule the two strings must be equal.
        return TextUtils.isEmpty(rule) ? target.equals(client) : client.matches(target);
    }

    /** True when the message is for this app's push id and carries a sign. */
    public final boolean isValid(String localAppId, String appId, String sign) {
        return !TextUtils.isEmpty(localAppId) && localAppId.equals(appId) && !TextUtils.isEmpty(sign);
    }

    /**
     * Returns 0 when notifications look usable. The app-wide switch is checked first, so 2104 wins
     * even if a channel is also blocked. 2121 means the named channel has IMPORTANCE_NONE, which
     * is checked only on API 26+, where channels exist. A null manager, a missing channel or a
     * failed lookup all give 0.
     */
    public final int getNotifyStatus() {
        int i = Build.VERSION.SDK_INT;
        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(H9e64959a._se_v1("").intern());
        if (notificationManager != null && !notificationManager.areNotificationsEnabled()) {
            return 2104;
        }
        if (i >= 26 && notificationManager != null) {
            try {
                NotificationChannel notificationChannel = notificationManager.getNotificationChannel(H9e64959a._se_v1("").intern());
                if (notificationChannel != null && notificationChannel.getImportance() == 0) {
                    return 2121;
                }
            } catch (Exception e) {
                LogUtil.warn(H9e64959a._se_v1("").intern(), H9e64959a._se_v1("").intern());
            }
        }
        return 0;
    }
}
