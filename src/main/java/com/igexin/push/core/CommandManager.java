package com.igexin.push.core;

import android.content.Intent;

import com.igexin.log.LogHelper;
import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs the action chains of push messages: each message's actions are parsed by the action types registered
// for them, kept with the running task (PushConfig.taskMap) and run one after another as each hands on to the next
public final class CommandManager {
    // the keys a message's JSON carries its chain under (the project's own words, plain)
    public static final String KEY_ACTION_CHAIN = "action_chain";
    public static final String KEY_TYPE = "type";
    public static final String KEY_EXPIRE = "expire";
    public static final String KEY_TASK_ID = "taskid";
    public static final String KEY_MESSAGE_ID = "messageid";
    public static final String KEY_ACTION_ID = "actionid";
    // downloaded images older than this are removed
    private static final long FILE_MAX_AGE = 86400000L;

    private static final CommandManager instance = new CommandManager();
    // actions whose preparation asked to wait, run again once the screen comes on
    private static final Queue<Object[]> pending = new ConcurrentLinkedQueue<>();

    private final Map<String, PushMessageInterface> actionTypes = new ConcurrentHashMap<>();
    // the action type that parsed each action runs it
    private final Map<BaseActionBean, PushMessageInterface> runners =
            Collections.synchronizedMap(new IdentityHashMap<BaseActionBean, PushMessageInterface>());
    private final Set<BaseActionBean> ran =
            Collections.newSetFromMap(Collections.synchronizedMap(new IdentityHashMap<BaseActionBean, Boolean>()));
    private ExecutorService threadPool;

    private CommandManager() {
    }

    public static CommandManager getInstance() {
        return instance;
    }

    public void register(String type, PushMessageInterface action) {
        actionTypes.put(type, action);
    }

    // a message arrived: false when it is a duplicate of a running task, expired, or names an action type
    // nobody registered (the message is then dropped whole); else its chain starts at its first action
    public boolean processTask(JSONObject message, PushTaskBean taskBean) {
        String key = taskBean.getId();
        if (key == null || PushConfig.taskMap.containsKey(key)) {
            LogHelper.log("CommandManager duplicate task " + key);
            return false;
        }
        long expire = message.optLong(KEY_EXPIRE, 0L);
        if (expire > 0L && expire < System.currentTimeMillis()) {
            LogHelper.log("CommandManager expired task " + key);
            return false;
        }
        JSONArray chain = message.optJSONArray(KEY_ACTION_CHAIN);
        if (chain == null || chain.length() == 0) {
            return false;
        }
        String firstActionId = null;
        Map<BaseActionBean, PushMessageInterface> parsed = new IdentityHashMap<>();
        for (int i = 0; i < chain.length(); i++) {
            JSONObject item = chain.optJSONObject(i);
            PushMessageInterface actionType = item == null ? null : actionTypes.get(item.optString(KEY_TYPE));
            if (actionType == null) {
                LogHelper.log("CommandManager unknown action in task " + key);
                return false;
            }
            BaseActionBean action = actionType.parseAction(item);
            if (action == null) {
                LogHelper.log("CommandManager action not parsed in task " + key);
                return false;
            }
            parsed.put(action, actionType);
            taskBean.putBaseAction(action);
            if (firstActionId == null) {
                firstActionId = action.getActionId();
            }
        }
        try {
            taskBean.setPerActionid(Integer.parseInt(firstActionId));
        } catch (NumberFormatException e) {
        }
        synchronized (runners) {
            PushConfig.taskMap.put(key, taskBean);
            prune();
            runners.putAll(parsed);
        }
        return processCommand(taskBean.getTaskId(), taskBean.getMessageId(), firstActionId);
    }

    // forgets the actions of tasks no longer running; the caller holds the lock of runners
    private void prune() {
        Iterator<BaseActionBean> it = runners.keySet().iterator();
        while (it.hasNext()) {
            BaseActionBean action = it.next();
            if (!isHeld(action)) {
                it.remove();
                ran.remove(action);
            }
        }
    }

    private static boolean isHeld(BaseActionBean action) {
        for (PushTaskBean taskBean : PushConfig.taskMap.values()) {
            if (taskBean.getBaseAction(action.getActionId()) == action) {
                return true;
            }
        }
        return false;
    }

    // runs the action actionId of the running task (taskId, messageId); false at the chain's end or a stop
    public boolean processCommand(String taskId, String messageId, String actionId) {
        PushTaskBean taskBean = findTask(taskId, messageId);
        if (taskBean == null || taskBean.isStop()) {
            return false;
        }
        BaseActionBean action = taskBean.getBaseAction(actionId);
        PushMessageInterface runner = action == null ? null : runners.get(action);
        if (runner == null) {
            return false;
        }
        PushMessageInterface.ActionPrepareState state = runner.prepareExecuteAction(taskBean, action);
        if (state == PushMessageInterface.ActionPrepareState.stop) {
            return false;
        }
        if (state == PushMessageInterface.ActionPrepareState.wait) {
            pending.add(new Object[]{taskId, messageId, actionId});
            return true;
        }
        // each action of a chain runs once: one that hands on to an action already run ends the chain
        if (!ran.add(action)) {
            return false;
        }
        try {
            taskBean.setCurrentActionid(Integer.parseInt(actionId));
        } catch (NumberFormatException e) {
        }
        return runner.executeAction(taskBean, action);
    }

    private static PushTaskBean findTask(String taskId, String messageId) {
        for (PushTaskBean taskBean : PushConfig.taskMap.values()) {
            if (equal(taskBean.getTaskId(), taskId) && equal(taskBean.getMessageId(), messageId)) {
                return taskBean;
            }
        }
        return null;
    }

    private static boolean equal(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    // an intent about a running task (a click on its notification, a feedback) hands on to the action it names
    public void processIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String actionId = intent.getStringExtra(KEY_ACTION_ID);
        if (actionId != null) {
            processCommand(intent.getStringExtra(KEY_TASK_ID), intent.getStringExtra(KEY_MESSAGE_ID), actionId);
        }
    }

    public void handleIntent(Intent intent) {
        processIntent(intent);
    }

    public static boolean hasPending() {
        return !pending.isEmpty();
    }

    // runs the waiting actions again, off the caller's thread
    public synchronized void flush() {
        if (threadPool == null) {
            threadPool = Executors.newSingleThreadExecutor();
        }
        Object[] waiting;
        while ((waiting = pending.poll()) != null) {
            final Object[] command = waiting;
            threadPool.execute(new Runnable() {
                @Override
                public void run() {
                    processCommand((String) command[0], (String) command[1], (String) command[2]);
                }
            });
        }
    }

    // lets the pool's thread go once nothing waits
    public synchronized void clearThreadPool() {
        if (threadPool != null && pending.isEmpty()) {
            threadPool.shutdown();
            threadPool = null;
        }
    }

    // removes downloaded images older than a day
    public void cleanFiles() {
        if (PushConfig.imageDir == null) {
            return;
        }
        File[] files = new File(PushConfig.imageDir).listFiles();
        if (files == null) {
            return;
        }
        long now = System.currentTimeMillis();
        for (File file : files) {
            if (file.isFile() && now - file.lastModified() > FILE_MAX_AGE) {
                file.delete();
            }
        }
    }
}
