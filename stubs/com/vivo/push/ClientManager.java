// Stand-in for the binding to the phone maker's system push service: binds to the system push app's
// service that answers the action and hands it command bundles through a Messenger.
package com.vivo.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.vivo.push.model.LocalClientInfo;
import com.vivo.push.util.ClientInfoUtils;

import java.util.HashMap;

public final class ClientManager implements ServiceConnection {
    private static final HashMap<String, ClientManager> MANAGERS = new HashMap<>();

    private final Context context;
    private Messenger service;

    private ClientManager(Context context, String action) {
        this.context = context;
        try {
            Intent intent = new Intent(action);
            LocalClientInfo client = ClientInfoUtils.getClientInfo(context);
            if (client != null) {
                intent.setPackage(client.getPackageName());
            }
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            this.service = null;
        }
    }

    public static synchronized ClientManager getInstance(Context context, String action) {
        ClientManager manager = MANAGERS.get(action);
        if (manager == null || manager.context != context) {
            manager = new ClientManager(context, action);
            MANAGERS.put(action, manager);
        }
        return manager;
    }

    public synchronized boolean isBound() {
        return this.service != null;
    }

    public synchronized boolean send(Bundle bundle) {
        if (this.service == null) {
            return false;
        }
        Message message = Message.obtain();
        message.setData(bundle);
        try {
            this.service.send(message);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        this.service = new Messenger(binder);
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }
}
