package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A push task: checked, then either handed to the push service as intents (remote) or run here,
 * its status handed on.
 */
public abstract class PushTask {

    protected Context context;
    protected String appId;
    protected String appKey;
    protected String packageName;
    protected PushRequestFactory requestFactory;
    protected ScheduledExecutorService executor;
    protected boolean supportRemoteInvoke;
    protected boolean registerTask;

    public PushTask(Context context, String appId, String appKey, PushRequestFactory requestFactory,
                    ScheduledExecutorService executor) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appKey = appKey;
        this.requestFactory = requestFactory;
        this.executor = executor;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public abstract boolean isValid();

    public abstract BasicPushStatus createStatus();

    public abstract Intent createIntent();

    public Intent[] createIntents() {
        return null;
    }

    public abstract BasicPushStatus execute();

    public abstract BasicPushStatus createErrorStatus();

    public abstract void onStatus(BasicPushStatus status);

    public abstract int getTaskType();

    public void process() {
        if (!isValid()) {
            onStatus(createStatus());
            return;
        }
        String servicePackage = MzSystemUtils.getMzPushServicePackageName(context);
        if (supportRemoteInvoke && !servicePackage.equals(context.getPackageName())) {
            Intent[] intents = createIntents();
            if (intents == null) {
                intents = new Intent[] {createIntent()};
            }
            for (Intent intent : intents) {
                if (intent == null) {
                    continue;
                }
                intent.setPackage(servicePackage);
                try {
                    context.startService(intent);
                } catch (Exception e) {
                    DebugLogger.e("PushTask", "push service not reached: " + e);
                    onStatus(createErrorStatus());
                }
            }
            return;
        }
        onStatus(execute());
    }
}
