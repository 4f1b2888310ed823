package com.meizu.cloud.pushsdk;

import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.executor.BackgroundExecutor;
import com.meizu.cloud.pushsdk.handler.DefaultPushHandler;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.base.NotificationMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.NotificationMessageV3Handler;
import com.meizu.cloud.pushsdk.handler.base.PushSwitchHandler;
import com.meizu.cloud.pushsdk.handler.base.RegistrationIdHandler;
import com.meizu.cloud.pushsdk.handler.base.ThroughMessageHandler;
import com.meizu.cloud.pushsdk.handler.base.ad.AdMessageCallback;
import com.meizu.cloud.pushsdk.handler.dispatch.AdvertisementHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.CancelNotificationHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ClickHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.MessageClickHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.PassThroughHandler;
import com.meizu.cloud.pushsdk.handler.dispatch.ReportHandler;
import com.meizu.cloud.pushsdk.handler.notification.NotificationController;
import com.meizu.cloud.pushsdk.handler.pending.MessageCallbackHandler;
import com.meizu.cloud.pushsdk.handler.pending.MessageReportHandler;
import com.meizu.cloud.pushsdk.handler.pending.PendingIntentQueue;
import com.meizu.cloud.pushsdk.handler.status.PushIdHandler;
import com.meizu.cloud.pushsdk.handler.status.RegisterHandler;
import com.meizu.cloud.pushsdk.handler.status.SubAliasHandler;
import com.meizu.cloud.pushsdk.handler.status.SubTagsHandler;
import com.meizu.cloud.pushsdk.handler.status.SwitchStatusHandler;
import com.meizu.cloud.pushsdk.handler.status.UnRegisterHandler;
import com.meizu.cloud.pushsdk.logging.LoggerFacade;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the incoming message handlers and hands each intent from the push service to them, on the
 * background executor. An intent may name the handler's type flag (EXTRA_HANDLER_TYPE); else
 * the first handler that takes it handles it.
 */
public class PushComponentManager {

    public static final String EXTRA_HANDLER_TYPE = "push_handler_type";
    public static final String EXTRA_MESSAGE = "push_message";
    private static final String TAG = "PushComponentManager";

    private static PushComponentManager instance;

    private final DefaultPushHandler pushHandler = new DefaultPushHandler();
    private final List<MessageHandler> handlers = new ArrayList<>();
    private final PendingIntentQueue pendingIntentQueue;
    private volatile AdMessageCallback adMessageCallback;
    private volatile NotificationController notificationController;

    private PushComponentManager(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        LoggerFacade.getInstance().init(app);
        pendingIntentQueue = new PendingIntentQueue(app);
        handlers.add(new RegisterHandler(app, pushHandler));
        handlers.add(new UnRegisterHandler(app, pushHandler));
        handlers.add(new SwitchStatusHandler(app, pushHandler));
        handlers.add(new SubTagsHandler(app, pushHandler));
        handlers.add(new SubAliasHandler(app, pushHandler));
        handlers.add(new PushIdHandler(app, pushHandler));
        handlers.add(new RegistrationIdHandler(app, pushHandler));
        handlers.add(new PushSwitchHandler(app, pushHandler));
        handlers.add(new ThroughMessageHandler(app, pushHandler));
        handlers.add(new NotificationMessageHandler(app, pushHandler));
        handlers.add(new NotificationMessageV3Handler(app, pushHandler));
        handlers.add(new MessageCallbackHandler(app, pushHandler));
        handlers.add(new MessageReportHandler(app, pushHandler));
        handlers.add(new ClickHandler(app, pushHandler));
        handlers.add(new AdvertisementHandler(app, pushHandler));
        handlers.add(new PassThroughHandler(app, pushHandler));
        handlers.add(new MessageClickHandler(app, pushHandler));
        handlers.add(new CancelNotificationHandler(app, pushHandler));
        handlers.add(new ReportHandler(app, pushHandler));
    }

    public static synchronized PushComponentManager getInstance(Context context) {
        if (instance == null) {
            instance = new PushComponentManager(context);
        }
        return instance;
    }

    /** The callbacks of the handlers; the app's push layer listens through it. */
    public DefaultPushHandler getPushHandler() {
        return pushHandler;
    }

    public PendingIntentQueue getPendingIntentQueue() {
        return pendingIntentQueue;
    }

    public AdMessageCallback getAdMessageCallback() {
        return adMessageCallback;
    }

    public void setAdMessageCallback(AdMessageCallback adMessageCallback) {
        this.adMessageCallback = adMessageCallback;
    }

    public NotificationController getNotificationController() {
        return notificationController;
    }

    public void setNotificationController(NotificationController notificationController) {
        this.notificationController = notificationController;
    }

    public void dispatch(final Intent intent) {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                handle(intent);
            }
        });
    }

    private void handle(Intent intent) {
        int type = intent.getIntExtra(EXTRA_HANDLER_TYPE, 0);
        for (MessageHandler handler : handlers) {
            if (type != 0 && handler.getHandlerType() != type) {
                continue;
            }
            try {
                if (handler.handle(intent)) {
                    return;
                }
            } catch (RuntimeException e) {
                DebugLogger.e(TAG, "handler " + handler.getHandlerType() + " failed", e);
                return;
            }
        }
    }
}
