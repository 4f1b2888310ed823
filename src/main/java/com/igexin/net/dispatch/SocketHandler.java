/*
 * Handles connection-control messages on the given Looper, mapping msg.what to a ChannelType and
 * acting on the ConnectionManager singleton's socket, connector, reader, writer and closing
 * fields. Messages on one Looper run one at a time, so ACTIVE's check of connector and its later
 * assignment cannot interleave with another message on this handler.
 */
package com.igexin.net.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.net.codec.TaskScheduler;
import com.igexin.push.core.PushCore;
import com.igexin.push.state.PushStateController;

import java.net.Socket;

public final class SocketHandler extends Handler {

    public SocketHandler(Looper looper) {
        super(looper);
    }


    @Override
    public final void handleMessage(Message msg) {

        try {
            // msg.what indexes codes(); an out-of-range value throws, and the empty catch at the
            // end drops the message silently.
            ChannelType channelType = ChannelType.codes()[msg.what];
            switch (channelType) {
                case ACTIVE: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    Socket socket = manager.socket;
                    boolean connected = socket != null && !socket.isClosed();
                    // start a new connect task only when no socket is open and none is pending
                    if (!connected && manager.connector == null) {
                        LogHelper.debug(StringDecryptor._se_v1("").intern());
                        manager.connector = new ConnectTask(new ConnectionManager.ConnectCallback(manager));
                        TaskScheduler.getInstance().addTask(manager.connector, true);
                        break;
                    }
                    LogHelper.debug(StringDecryptor._se_v1("").intern() + connected + StringDecryptor._se_v1("").intern() + manager.connector);
                    break;
                }
                case ATTACH:
                    ConnectionManager.getInstance().attachSocket((Socket) (msg.obj));
                    break;
                case CLOSE: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    // Only the first request made while every task is idle takes effect; once
                    // closing is true, later CLOSE messages do nothing.
                    if (manager.allIdle() && !manager.closing) {
                        manager.clearSendFlag();
                        manager.closing = true;
                    }
                    break;
                }
                case DETACH: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    manager.clearTasks();
                    // && binds tighter than ||, so this reads as (no connector, reader and writer)
                    // or all idle; either way only the send flag is cleared.
                    if (manager.connector == null && manager.reader == null && manager.writer == null || manager.allIdle()) {
                        manager.clearSendFlag();
                        break;
                    }
                    manager.closeAll();
                    break;
                }
                case DEFAULT:
                    ConnectionManager.getInstance();
                    // No break follows, so control falls into default, which just breaks.
                    PushCore.Holder.getInstance().connection.checkAndConnect();
                    PushStateController.switchChannel(ChannelType.RESUME);
                default:
                    break;
            }

        } catch (Throwable e) {

        }
    }
}
