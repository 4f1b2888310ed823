package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

// The push client's link to the app: results of the app's requests and command messages handed on as broadcasts to the app's own package
public final class PushManager2 {
    public static final String ACTION_DELIVER = "com.igexin.push.action.DELIVER";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_SN = "sn";
    public static final int BIND_ALIAS = 10020;
    public static final int UNBIND_ALIAS = 10021;
    private static final PushManager2 instance = new PushManager2();

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return instance;
    }

    public static Intent newBroadcastIntent() {
        Intent intent = new Intent(ACTION_DELIVER);
        intent.setPackage(PushConfig.packageName);
        return intent;
    }

    public void deliverMessage(Bundle bundle) {
        Intent intent = newBroadcastIntent();
        intent.putExtras(bundle);
        PushConfig.context.sendBroadcast(intent);
    }

    private void deliverAliasResult(int action, String alias, String sn) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        bundle.putString(KEY_ALIAS, alias);
        bundle.putString(KEY_SN, sn);
        deliverMessage(bundle);
    }

    public void onBindAlias(String alias, String sn) {
        deliverAliasResult(BIND_ALIAS, alias, sn);
    }

    public void onUnbindAlias(String alias, String sn) {
        deliverAliasResult(UNBIND_ALIAS, alias, sn);
    }
}
