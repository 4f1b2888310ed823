package com.igexin.push.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.push.extension.mod.BaseActionBean;
import com.igexin.push.extension.mod.PushMessageInterface;
import com.igexin.push.extension.mod.PushTaskBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

// The dispatch rules a push message's action chain runs by: each action hands on to the next by id;
// an action handing back to one already run ends the chain; a duplicate of a running task, an expired
// message and an action type nobody registered drop the message
@RunWith(RobolectricTestRunner.class)
public class CommandManagerTest {
    private final List<String> ran = new ArrayList<>();

    // an action type that records its run and hands on to the action its "next" names
    private final PushMessageInterface step = new PushMessageInterface() {
        @Override
        public BaseActionBean parseAction(JSONObject json) {
            BaseActionBean bean = new BaseActionBean();
            bean.setType("step");
            bean.setActionId(json.optString("actionid"));
            bean.setDoActionId(json.optString("next"));
            return bean;
        }

        @Override
        public ActionPrepareState prepareExecuteAction(PushTaskBean task, BaseActionBean action) {
            return ActionPrepareState.success;
        }

        @Override
        public boolean executeAction(PushTaskBean task, BaseActionBean action) {
            ran.add(action.getActionId());
            if (!action.getDoActionId().isEmpty()) {
                CommandManager.getInstance().processCommand(task.getTaskId(), task.getMessageId(), action.getDoActionId());
            }
            return true;
        }
    };

    @Before
    public void setUp() {
        PushConfig.taskMap.clear();
        CommandManager.getInstance().register("step", step);
    }

    private static JSONObject message(String type, long expire) throws Exception {
        JSONArray chain = new JSONArray()
                .put(new JSONObject().put("type", "step").put("actionid", "1").put("next", "2"))
                .put(new JSONObject().put("type", type).put("actionid", "2").put("next", ""));
        return new JSONObject().put(CommandManager.KEY_ACTION_CHAIN, chain).put(CommandManager.KEY_EXPIRE, expire);
    }

    private static PushTaskBean task(String id) {
        PushTaskBean bean = new PushTaskBean();
        bean.setTaskId("task-" + id);
        bean.setMessageId("msg-" + id);
        bean.setId(id);
        return bean;
    }

    @Test
    public void chainRunsEachActionInTurnOnceAndIsKeptAsRunningTask() throws Exception {
        assertTrue(CommandManager.getInstance().processTask(message("step", 0L), task("a")));
        assertEquals(List.of("1", "2"), ran);
        assertEquals(1, PushConfig.taskMap.get("a").getPerActionid());

        // the same task again is a duplicate
        assertFalse(CommandManager.getInstance().processTask(message("step", 0L), task("a")));
        assertEquals(2, ran.size());
    }

    @Test
    public void actionHandingOnToOneAlreadyRunEndsTheChain() throws Exception {
        JSONArray chain = new JSONArray()
                .put(new JSONObject().put("type", "step").put("actionid", "1").put("next", "2"))
                .put(new JSONObject().put("type", "step").put("actionid", "2").put("next", "1"));
        JSONObject message = new JSONObject().put(CommandManager.KEY_ACTION_CHAIN, chain);
        assertTrue(CommandManager.getInstance().processTask(message, task("d")));
        assertEquals(List.of("1", "2"), ran);
    }

    @Test
    public void expiredMessageAndUnknownActionTypeAreDropped() throws Exception {
        assertFalse(CommandManager.getInstance().processTask(message("step", System.currentTimeMillis() - 1000L), task("b")));
        assertFalse(CommandManager.getInstance().processTask(message("nobody", 0L), task("c")));
        assertTrue(ran.isEmpty());
        assertTrue(PushConfig.taskMap.isEmpty());
    }
}
