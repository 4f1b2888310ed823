package com.igexin.push.core.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.base.GtcProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.handler.extension.ExtensionAction;
import com.igexin.push.packet.ReplyMessage;
import com.igexin.push.task.packet.ConfigPacket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Packets from the server handed to the dispatcher, each to the handler of its type: a push message (26) runs its
// action chain (a remove-task-cache action takes the running task away again; a do-action reads its own id and the
// next one under the same hidden key, hands on to itself and ends the chain there); a config update (26) keeps
// the new domain; a message naming nothing known is not taken. The init result (20) first resets the
// connection's address list, built from the server address split at a hidden separator: it stops there
@RunWith(RobolectricTestRunner.class)
public class PushDispatcherTest {
    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GtcProvider.class);
        PushCore.Holder.getInstance().init(RuntimeEnvironment.getApplication());
        PushConfig.taskMap.clear();
        PushConfig.isOnline = false;
    }

    private static ReplyMessage message(JSONObject payload) {
        ReplyMessage packet = new ReplyMessage();
        packet.flags = 128;
        packet.topic = "";
        packet.payload = payload.toString();
        return packet;
    }

    private static JSONObject pushMessage(String taskId, JSONObject... actions) throws Exception {
        JSONArray chain = new JSONArray();
        for (JSONObject action : actions) {
            chain.put(action);
        }
        return new JSONObject().put(ExtensionAction.KEY_ACTION, ExtensionAction.ACTION_PUSH_MESSAGE)
                .put("taskid", taskId).put("messageid", "m").put("action_chain", chain);
    }

    @Test
    public void pushMessageRunsItsActions() throws Exception {
        PushDispatcher dispatcher = PushDispatcher.getInstance();
        // the actions read their ids under the hidden key: "" in the message
        JSONObject removeCache = new JSONObject().put("type", "removetaskcache").put("", "1");
        assertTrue(dispatcher.handle(message(pushMessage("t1", removeCache))));
        assertTrue(PushConfig.taskMap.isEmpty());

        JSONObject doAction = new JSONObject().put("type", "goto").put("", "1");
        assertTrue(dispatcher.handle(message(pushMessage("t2", doAction))));
        assertEquals(1, PushConfig.taskMap.get(PushDispatcher.join("t2", "m")).getCurrentActionid());

        assertFalse(new ExtensionAction().handle(message(new JSONObject().put(ExtensionAction.KEY_ACTION, "nothing"))));
    }

    @Test
    public void configUpdateKeepsTheDomain() throws Exception {
        PushConfig.appDomain = "old";
        // the handler's own type check and domain are read under the hidden key
        PushDispatcher.getInstance().handle(message(new JSONObject()
                .put(ExtensionAction.KEY_ACTION, ExtensionAction.ACTION_CONFIG_UPDATE).put("", "")));
        assertEquals("", PushConfig.appDomain);
    }

    @Test
    public void initResultStopsAtTheAddressListsHiddenSeparator() {
        ConfigPacket init = new ConfigPacket();
        init.decode(new byte[]{1});
        assertThrows(IllegalArgumentException.class, () -> PushDispatcher.getInstance().handle(init));
        assertFalse(PushConfig.isOnline);
    }
}
