package com.igexin.push.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.PushActions;
import com.igexin.push.core.PushConfig;
import com.igexin.push.core.PushCore;
import com.igexin.push.core.handler.PushDispatcher;
import com.igexin.push.core.handler.extension.ExtensionAction;
import com.igexin.push.packet.ClientInfoMessage;
import com.igexin.push.packet.ReplyMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// A push message's single action handed through the dispatcher. Every key an action reads (its id, the next
// action's id, its own fields) is the hidden "": an action whose chain parses hands on to itself and ends there
@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(GtcProvider.class);
        PushCore.Holder.getInstance().init(app);
        PushConfig.taskMap.clear();
    }

    // a push message of one action of the type given, the value under the hidden key; true when its chain
    // parsed and the task is kept (the dispatcher takes every packet; what the action throws is only logged)
    private static boolean push(String taskId, String type, String value) throws Exception {
        JSONObject action = new JSONObject().put("type", type).put("", value);
        JSONObject message = new JSONObject().put(ExtensionAction.KEY_ACTION, ExtensionAction.ACTION_PUSH_MESSAGE)
                .put("taskid", taskId).put("messageid", "m").put("action_chain", new JSONArray().put(action));
        ReplyMessage packet = new ReplyMessage();
        packet.flags = 128;
        packet.topic = "";
        packet.payload = message.toString();
        return PushDispatcher.getInstance().handle(packet) && PushConfig.taskMap.containsKey(PushDispatcher.join(taskId, "m"));
    }

    @Test
    public void disableAndDelayTurnTheServiceOffAndOn() throws Exception {
        PushConfig.enabled = true;
        assertTrue(push("off", PushActions.TYPE_DISABLE_SERVICE, "1"));
        assertFalse(PushConfig.enabled);

        long before = System.currentTimeMillis();
        assertTrue(push("delay", PushActions.TYPE_DELAY, "2"));
        assertTrue(PushConfig.enabled);
        assertTrue(PushConfig.delayEndTime >= before + 2000L && PushConfig.delayEndTime <= System.currentTimeMillis() + 2000L);
    }

    @Test
    public void notificationCancelAllStopsAtTheHiddenServiceName() throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(7, new Notification());
        // "true" under the hidden key: task id, action ids and cancel-all at once; the notification
        // manager is looked up under a hidden name, null, so nothing is cancelled
        assertTrue(push("n", PushActions.TYPE_NOTIFICATION, "true"));
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void startActivityStopsWhereTheUrlIsCutAtAHiddenParameter() throws Exception {
        // the url's hidden parameter name is found at 0, and the character before it is read at -1: no start
        assertTrue(push("s", PushActions.TYPE_START_ACTIVITY, "http://127.0.0.1/"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void removeExtRunsOnlyWhenTheHiddenKeyHoldsAList() throws Exception {
        // the ext removal goes to the GTC core, started by its provider from the manifest
        app.getContentResolver().acquireContentProviderClient("app.security.gtc").close();
        // the ext ids, the action id and the next one are one value: a list of ids parses, a plain id doesn't
        assertTrue(push("ext", PushActions.TYPE_REMOVE_EXT, "[3]"));
        assertFalse(push("ext1", PushActions.TYPE_REMOVE_EXT, "1"));
    }

    @Test
    public void packageCheckStopsAtItsHiddenExtraObject() throws Exception {
        // the package's extra object is read under the key that holds the action id: a string, not an object
        assertFalse(push("pkg", PushActions.TYPE_PACKAGE_CHECK, "1"));
    }

    @Test
    public void sessionPacketStopsAtTheConnectionsHiddenAddressSeparator() {
        PushConfig.sessionId = 1L;
        ClientInfoMessage session = new ClientInfoMessage();
        session.sessionId = 5L;
        session.cid = "c";
        session.token = "t";
        // before its handler, a session packet resets the connection, whose address list is first built
        // from the server address split at a hidden separator
        assertThrows(IllegalArgumentException.class, () -> PushDispatcher.getInstance().handle(session));
        assertEquals(1L, PushConfig.sessionId);
    }
}
