package com.vivo.push.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.push.BaseCommandTask;
import com.vivo.push.CommandFactory;
import com.vivo.push.Message2;
import com.vivo.push.PushManager2;
import com.vivo.push.TaskExecutor;
import com.vivo.push.component.TaskFactory;
import com.vivo.push.util.LogUtil;

/** Takes the push service's commands: decodes the intent's command and runs its task. */
public class CommandService extends Service {
    private static final String TAG = "CommandService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dispatch(this, intent, new PushMessageReceiver());
        return START_NOT_STICKY;
    }

    /** Decodes the intent's command and runs its task with the app's callback. */
    static void dispatch(Context context, Intent intent, PushMessageCallback callback) {
        PushManager2.getInstance().init(context);
        Message2 message = CommandFactory.fromIntent(intent);
        if (message == null) {
            LogUtil.w(TAG, "no command in " + intent);
            return;
        }
        BaseCommandTask task = TaskFactory.create(message, callback);
        if (task == null) {
            LogUtil.w(TAG, "no task for " + message);
            return;
        }
        task.setContext(context);
        TaskExecutor.execute(task);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
