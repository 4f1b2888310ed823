package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import com.getui.gtc.api.GtcManager;
import com.getui.gtc.base.GtcProvider;
import com.igexin.log.userlog.UserLogClient;
import com.igexin.push.extension.mod.PushTaskBean;
import com.igexin.sdk.main.FeedbackImpl;

/**
 * The push client's facade for the app: initialize starts GTC and the client's service.
 */
public class PushManager {
    private static final String VERSION = "1.0.0";
    private static final PushManager INSTANCE = new PushManager();
    /** Read by GTC's device-info task before it looks up the client's id getters by reflection. */
    public static int a_4;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    public void initialize(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        GtcProvider.setContext(appContext);
        GtcManager.getInstance();
        appContext.startService(new Intent(appContext, PushService.class));
    }

    // the app's logger receives the client's user log
    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        UserLogClient.getInstance().initLogger(context, logger);
    }

    // the app reports an action taken on a push message
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        PushTaskBean taskBean = new PushTaskBean();
        taskBean.setTaskId(taskId);
        taskBean.setMessageId(messageId);
        return FeedbackImpl.getInstance().feedbackMessageAction(taskBean, String.valueOf(actionId));
    }
}
