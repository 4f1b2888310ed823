package com.igexin.push;

import android.os.Bundle;

/** The push SDK as GTC's SDK loader drives it: loads the SDK with the app's ids and data. */
public interface GtPushInterface {
    /** Loads the SDK from the bundle (app id, key, secret, client id, data); true when it loaded. */
    boolean loadSdk(Bundle bundle);
}
