package com.vivo.push.component;

import com.vivo.push.BaseCommandTask;
import com.vivo.push.CommandFactory;
import com.vivo.push.Message2;
import com.vivo.push.sdk.PushMessageCallback;

/** The tasks for commands: type → task for incoming ones, the client command task for outgoing ones. */
public final class TaskFactory {
    private TaskFactory() {
    }

    /** The task for an incoming command, with the app's callback; null for a type without one. */
    public static BaseCommandTask create(Message2 message, PushMessageCallback callback) {
        BaseCommandTask task;
        switch (message.getType()) {
            case 0:
                task = new ServiceResetHandler(message);
                break;
            case 3:
                task = new PassThroughHandler(message);
                break;
            case 4:
                task = new InsideNotificationHandler(message);
                break;
            case 5:
                task = new SkipCommand(message);
                break;
            case CommandFactory.TYPE_TAG_ALIAS_RESULT:
                task = new TagAliasTask(message);
                break;
            case CommandFactory.TYPE_TOPIC_RESULT:
                task = new TopicHandler(message);
                break;
            case 12:
                task = new ComponentSwitcher(message);
                break;
            case 20:
                task = new RepealNotifyTask(message);
                break;
            case 2016:
                task = new SettingsHandler(message);
                break;
            default:
                return null;
        }
        if (task instanceof BaseCommand) {
            ((BaseCommand) task).setCallback(callback);
        }
        return task;
    }

    /** The task that sends a command to the push service. */
    public static BaseCommandTask createClientTask(Message2 message) {
        return new ClientCommandTask(message);
    }
}
