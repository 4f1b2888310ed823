package com.igexin.push.core;

import android.content.Intent;
import android.os.Bundle;

// The push client's link to the app: results of the app's requests, command messages and the phone makers' push clients' events handed on as broadcasts to the app's own package
public final class PushManager2 {
    public static final String ACTION_DELIVER = "com.igexin.push.action.DELIVER";
    public static final String KEY_ACTION = "action";
    public static final String KEY_ALIAS = "alias";
    public static final String KEY_SN = "sn";
    public static final String KEY_CODE = "code";
    public static final String KEY_ONLINE = "online";
    public static final String KEY_TASK_ID = "taskid";
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_ACTION_ID = "actionid";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_TAGS = "tags";
    public static final int BIND_ALIAS = 10020;
    public static final int UNBIND_ALIAS = 10021;
    public static final int ONLINE_STATE = 10022;
    public static final int REPORT = 10023;
    public static final int EVENT = 10024;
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

    // a request of the app that the client refused: its serial number and the reason code
    private void deliverFailure(int action, String sn, String code) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, action);
        bundle.putString(KEY_SN, sn);
        bundle.putString(KEY_CODE, code);
        deliverMessage(bundle);
    }

    private void deliverOnlineState(boolean online) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, ONLINE_STATE);
        bundle.putBoolean(KEY_ONLINE, online);
        deliverMessage(bundle);
    }

    public void notifyOnline() {
        deliverOnlineState(true);
    }

    public void notifyOffline() {
        deliverOnlineState(false);
    }

    // the connection was dropped for a reset: the app hears the client is offline
    public void reset() {
        notifyOffline();
    }

    public void notifyRequestFailed(String sn, String code) {
        deliverFailure(BIND_ALIAS, sn, code);
    }

    public void notifyCancelFailed(String sn, String code) {
        deliverFailure(UNBIND_ALIAS, sn, code);
    }

    public void notifyReportFailed(String sn, String code) {
        deliverFailure(REPORT, sn, code);
    }

    // an event of a push message's action handed to the app
    public void sendEvent(String taskId, String appid, String actionId, String payload) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, EVENT);
        bundle.putString(KEY_TASK_ID, taskId);
        bundle.putString(KEY_APP_ID, appid);
        bundle.putString(KEY_ACTION_ID, actionId);
        bundle.putString(KEY_PAYLOAD, payload);
        deliverMessage(bundle);
    }

    // a result of a phone maker's push client for the app: its name under the action id, and its code
    public static Bundle newVendorResult(String name, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_ACTION, EVENT);
        bundle.putString(KEY_ACTION_ID, name);
        bundle.putInt(KEY_CODE, code);
        return bundle;
    }

    // such a result with one value as its payload, handed to the app
    public void deliverVendorResult(String name, int code, String payload) {
        Bundle bundle = newVendorResult(name, code);
        bundle.putString(KEY_PAYLOAD, payload);
        deliverMessage(bundle);
    }

    public void onBindAlias(String alias, String sn) {
        deliverAliasResult(BIND_ALIAS, alias, sn);
    }

    public void onUnbindAlias(String alias, String sn) {
        deliverAliasResult(UNBIND_ALIAS, alias, sn);
    }
}
