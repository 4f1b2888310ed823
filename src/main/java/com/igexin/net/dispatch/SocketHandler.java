package com.igexin.net.dispatch;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.log.LogHelper;
import com.igexin.base.lib.net.TaskExecutor;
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
            ChannelType channelType = ChannelType.codes()[msg.what];
            switch (channelType) {
                case ACTIVE: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    Socket socket = manager.socket;
                    boolean connected = socket != null && !socket.isClosed();
                    // start a new connect task only when no socket is open and none is pending
                    if (!connected && manager.connectTask == null) {
                        LogHelper.debug(StringDecryptor._se_v1("").intern());
                        manager.connectTask = new ConnectTask(new ConnectionManager.ConnectCallback(manager));
                        TaskExecutor.getInstance().execute(manager.connectTask, true);
                        break;
                    }
                    LogHelper.debug(StringDecryptor._se_v1("").intern() + connected + StringDecryptor._se_v1("").intern() + manager.connectTask);
                    break;
                }
                case ATTACH:
                    ConnectionManager.getInstance().attachSocket((Socket) (msg.obj));
                    break;
                case CLOSE: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    if (manager.isConnected() && !manager.closeRequested) {
                        manager.close();
                        manager.closeRequested = true;
                    }
                    break;
                }
                case DETACH: {
                    ConnectionManager manager = ConnectionManager.getInstance();
                    manager.release();
                    if (manager.connectTask == null && manager.readTask == null && manager.writeTask == null || manager.isConnected()) {
                        manager.close();
                        break;
                    }
                    manager.waitForTasks();
                    break;
                }
                case DEFAULT:
                    ConnectionManager.getInstance();
                    PushCore.controller.checkAndConnect();
                    PushStateController.switchChannel(ChannelType.DEFAULT);
                default:
                    break;
            }

        } catch (Throwable e) {

        }
    }
}
