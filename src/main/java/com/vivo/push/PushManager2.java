package com.vivo.push;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.push.component.TaskFactory;
import com.vivo.push.model.LocalClientInfo;
import com.vivo.push.util.ClientInfoUtils;
import com.vivo.push.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The app's push client state: its context, request results, stored aliases and tags, and the checks. */
public final class PushManager2 {
    private static final String TAG = "PushManager2";
    private static final PushManager2 INSTANCE = new PushManager2();

    private Context context;
    // the client's checks: all on
    private final boolean signatureCheck = true;
    private final boolean targetCheck = true;
    private final boolean verify = true;
    private final HashMap<String, Integer> results = new HashMap<>();
    private final List<String> items = new ArrayList<>();
    private String item;
    private final List<String> firstGroup = new ArrayList<>();
    private final List<String> secondGroup = new ArrayList<>();

    private PushManager2() {
    }

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return this.context;
    }

    /** Hands a command for the push service to the client command task. */
    public void sendCommand(Message2 message) {
        if (this.context == null) {
            LogUtil.e(TAG, "not initialised, dropped " + message);
            return;
        }
        BaseCommandTask task = TaskFactory.createClientTask(message);
        task.setContext(this.context);
        TaskExecutor.execute(task);
    }

    /** Keeps the result code of the request with this id. */
    public synchronized void reportResult(String requestId, int code) {
        LogUtil.d(TAG, "result " + requestId + " = " + code);
        this.results.put(requestId, code);
    }

    public synchronized Integer getResult(String requestId) {
        return this.results.get(requestId);
    }

    public synchronized void saveItems(List<String> names) {
        this.items.clear();
        this.items.addAll(names);
    }

    public synchronized void saveItem(String name) {
        this.item = name;
    }

    public synchronized void cacheFirstGroup(List<String> names) {
        this.firstGroup.clear();
        this.firstGroup.addAll(names);
    }

    public synchronized void cacheSecondGroup(List<String> names) {
        this.secondGroup.clear();
        this.secondGroup.addAll(names);
    }

    public synchronized void dumpState() {
        LogUtil.d(TAG, "context=" + this.context + " results=" + this.results + " items=" + this.items
                + " item=" + this.item + " groups=" + this.firstGroup + "/" + this.secondGroup);
    }

    /** True once the client is set up with a context. */
    public boolean isEnabled() {
        return this.context != null;
    }

    public boolean isSignatureCheckEnabled() {
        return this.signatureCheck;
    }

    public boolean isTargetCheckEnabled() {
        return this.targetCheck;
    }

    public boolean isVerifyEnabled() {
        return this.verify;
    }

    /** The version code of the system push service app; 0 when it is absent. */
    public long getVersionCode() {
        LocalClientInfo client = this.context == null ? null : ClientInfoUtils.getClientInfo(this.context);
        if (client == null) {
            return 0;
        }
        try {
            PackageInfo info = this.context.getPackageManager().getPackageInfo(client.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
