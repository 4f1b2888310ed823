/*
 * Handles an incoming push command on the client side and forwards it to the client's package. The
 * context and message are checked first. Types 2002–2005 are validated and may stop with a
 * reported result code. Types 2009 and 2011 refresh the debug logging flag. All other types pass
 * straight through. Client info is looked up once; it decides both the validation path and the
 * final step, which sends the original message, or a PingCommand when the client is blocked,
 * through PushCommandSender.
 */
package com.vivo.push.component;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.vivo.push.BaseCommandTask;
import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.PushCommandSender;
import com.vivo.push.command2.BaseCommand;
import com.vivo.push.command2.PingCommand;
import com.vivo.push.command2.StatusCommand;
import com.vivo.push.model.LocalClientInfo;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.MessageUtils;
import com.vivo.push.util.ProcessBroadcastHelper;

final class ClientCommandTask extends BaseCommandTask {
    public ClientCommandTask(Message2 message) {
        super(message);
    }

    @Override
    public final void handle(Message2 message) {
        Context appContext = this.context;
        String prefix = (StringDecryptor._se_v1("").intern());
        String tag = (StringDecryptor._se_v1("").intern());
        // Without a context nothing can be looked up, so the message is only logged and dropped; a
        // null message is likewise only logged.
        if(appContext == null) {
            LogUtil.d(tag, prefix + message + (StringDecryptor._se_v1("").intern()));
        } else if(message == null) {
            LogUtil.d(tag, (StringDecryptor._se_v1("").intern()));
        } else {
            // Looked up once: a null result skips validation for 2002–2005 and also stops the send
            // at the end, where the message is only logged.
            LocalClientInfo clientInfo = ClientInfoUtils.getClientInfo(appContext);
            switch(message.getType()) {
                case 2002:
                case 2003:
                case 2004:
                case 2005:
                    // A nonzero validation result is reported under the command's alias and ends
                    // handling, so an invalid command is never forwarded; zero breaks out to the
                    // send step.
                    if(clientInfo != null && !clientInfo.isBlocked()) {
                        BaseCommand command = (BaseCommand)message;
                        int result = MessageUtils.validate(command);
                        if(result != 0) {
                            PushManager2.getInstance().reportResult(command.getAlias(), result);
                            return;
                        }
                        break;
                    }

                    // Reached when clientInfo is null or blocked: 1005 is reported, then control
                    // falls through into the empty cases and on to the send step below.
                    PushManager2.getInstance().reportResult(((BaseCommand)message).getAlias(), 1005);

                case 2006:
                case 2007:
                case 2008:
                default:
                    break;
                case 2009:
                    // The flag is refreshed from stored config first, so the state dump and both
                    // broadcasts run only while debug is on.
                    LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug());
                    if(LogUtil.isDebug()) {
                        PushManager2.getInstance().dumpState();
                        ProcessBroadcastHelper firstHelper = new ProcessBroadcastHelper();
                        firstHelper.init(this.context, (StringDecryptor._se_v1("").intern()));
                        firstHelper.send();
                        ProcessBroadcastHelper secondHelper = new ProcessBroadcastHelper();
                        secondHelper.init(this.context, (StringDecryptor._se_v1("").intern()));
                        secondHelper.send();
                        // Push config is cleared only in debug mode and only when PushManager2
                        // reports push as not enabled.
                        if(!PushManager2.getInstance().isEnabled()) {
                            ClientConfigManagerImpl.getInstance(this.context).clearPush();
                        }
                    }
                    break;
                case 2011:
                    // Last case with no break: control leaves the switch and reaches the send step
                    // like the other types.
                    LogUtil.setDebug(ClientConfigManagerImpl.getInstance(this.context).isDebug(((StatusCommand)message).getStatus()));
            }

            if(clientInfo == null) {
                LogUtil.d(tag, prefix + message + (StringDecryptor._se_v1("").intern()));
            } else {
                String packageName = clientInfo.getPackageName();
                // A blocked client gets a ping command in place of the original one
                if(clientInfo.isBlocked()) {
                    try {
                        // The cast to BaseCommand is applied whatever the message type; any
                        // exception is printed and the ping below is still sent.
                        PushManager2.getInstance().reportResult(((BaseCommand)message).getAlias(), 1004);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    message = new PingCommand();
                    LogUtil.d(tag, prefix + message + (StringDecryptor._se_v1("").intern()));
                }

                // Sends either the original message or, for a blocked client, the ping that
                // replaced it.
                PushCommandSender.sendActionCommand(this.context, packageName, message);
            }
        }
    }
}
