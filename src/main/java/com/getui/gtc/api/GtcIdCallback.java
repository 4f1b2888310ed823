package com.getui.gtc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Hears the GTC client id: at once when it is asked for, and again when the server hands out a new one. */
public interface GtcIdCallback extends IInterface {

    void onSuccess(String cid) throws RemoteException;

    void onFailure(String failMsg) throws RemoteException;

    /** The callback as the caller's side implements it (a binder, so it can be handed across processes). */
    abstract class Stub extends Binder implements GtcIdCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
