/*
 * Opens a TCP connection to the configured connect address and reports the outcome to a
 * ConnectionCallback. execute parses the address, stores the port in shared settings, signals
 * onReady, then connects and sets the inherited state field. onComplete later reads that state to
 * choose onConnected, onError or onClosed. cancel only rewrites state, so it changes the reported
 * outcome only if it runs before onComplete.
 */
package com.igexin.net.dispatch;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.igexin.net.codec.CodecUtils;
import com.igexin.log.LogHelper;
import com.igexin.net.dispatch.callback.ConnectionCallback;
import com.igexin.push.manager.ComponentManager;
import com.igexin.push.config.SDKUrlConfig;
import com.igexin.push.core.PushCore;

import java.net.InetSocketAddress;
import java.net.Socket;

public final class ConnectTask extends TransportTask {
    public static final int TYPE_ID = -2037 ;

    private ConnectionCallback listener;
    private Socket socket;
    private static final String EMPTY = "";
    /**
     * Timeout in milliseconds for Socket.connect; an unresponsive host fails after ten seconds and
     * takes the FAILED branch.
     */
    private static final int CONNECT_TIMEOUT = 10000;

    public ConnectTask(ConnectionCallback listener) {
        super(TYPE_ID, null);
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        super.onComplete();

        LogHelper.log(StringDecryptor._se_v1("").intern(), new Object[0]);
        if (listener != null) {
            // Checked first, so a cancel that lands after a successful connect still reports
            // onClosed rather than onConnected.
            if (state == State.CANCELLED) {
                listener.onClosed();
            } else if (state == State.FAILED) {
                // A failure with an empty message produces no callback at all.
                if (!TextUtils.isEmpty(errorMessage)) {
                    listener.onError(new Exception(errorMessage));
                }
            } else if (state == State.CONNECTED && socket != null) {
                listener.onConnected(socket);
            }
        }
        // Dropping the listener makes a repeated onComplete call no callbacks.
        listener = null;
    }

    @Override
    public final void execute() throws Exception {
        super.execute();

        ComponentManager.getInstance().getStatusTracker().refresh();

        String address = SDKUrlConfig.getConnectAddress();
        String host;
        int port;
        try {
            // A non-numeric port makes parseInt throw; it is logged and rethrown, leaving state
            // and finished unset here.
            String[] parts = CodecUtils.parseUrl(address);
            host = parts[CodecUtils.AUTHORITY_PART];
            port = Integer.parseInt(parts[CodecUtils.PORT_PART]);
            // Stored before connecting, so the port is recorded even when the connection fails.
            PushCore.Settings.getInstance().port = port;
        } catch (Exception e) {
            LogHelper.debug(StringDecryptor._se_v1("").intern() + e.toString());
            throw e;
        }

        LogHelper.debug(StringDecryptor._se_v1("").intern() + address + StringDecryptor._se_v1("").intern());
        if (listener != null) {
            // Reached only after parsing succeeds, so a bad address never triggers onReady.
            listener.onReady();
        }

        socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            LogHelper.debug(StringDecryptor._se_v1("").intern() + address + StringDecryptor._se_v1("").intern());

            socket.getLocalAddress();
            socket.getLocalPort();
            LogHelper.debug(StringDecryptor._se_v1("").intern() + socket.getLocalAddress() + StringDecryptor._se_v1("").intern() + socket.getLocalPort());
            // A cancel during the blocking connect keeps CANCELLED instead of recording the
            // result.
            if(state != State.CANCELLED){
                state = State.CONNECTED;
            }
        } catch (Exception e) {
            if (state != State.CANCELLED) {
                state = State.FAILED;
                // toString keeps the exception class name, which onComplete wraps in a new
                // Exception.
                errorMessage = e.toString();
            }
        }
        finished = true;
    }

    @Override
    public final int getType() {
        return TYPE_ID;
    }

    @Override
    public final void cancel() {
        // Does not close the socket or interrupt a connect already under way.
        state = State.CANCELLED;
    }

}
