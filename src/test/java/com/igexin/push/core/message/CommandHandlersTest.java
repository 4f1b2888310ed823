package com.igexin.push.core.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.PushManager2;
import com.igexin.push.core.message.handler.AliasBindHandler;
import com.igexin.push.core.message.handler.AliasUnbindHandler;
import com.igexin.push.core.message.handler.FeedbackHandler;
import com.igexin.sdk.PushService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Server command messages: alias bind and unbind handed to the app, the feedback command's stop. */
@RunWith(RobolectricTestRunner.class)
public class CommandHandlersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startService() {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
    }

    private List<Intent> delivered() {
        List<Intent> list = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (PushManager2.ACTION_DELIVER.equals(intent.getAction())) {
                list.add(intent);
            }
        }
        return list;
    }

    @Test
    public void aliasResultsReachTheAppAndOtherMessagesAreLeft() throws Exception {
        // every hidden key is "": the type, alias and serial number are the one value under ""
        JSONObject command = new JSONObject().put("", "");
        assertTrue(new AliasBindHandler().handle(null, command));
        assertTrue(new AliasUnbindHandler().handle(null, command));
        assertTrue(new AliasBindHandler().handle(null, new JSONObject().put("other", "x")));

        List<Intent> delivered = delivered();
        assertEquals(2, delivered.size());
        assertEquals(PushManager2.BIND_ALIAS, delivered.get(0).getIntExtra(PushManager2.KEY_ACTION, 0));
        assertEquals(PushManager2.UNBIND_ALIAS, delivered.get(1).getIntExtra(PushManager2.KEY_ACTION, 0));
        assertEquals(app.getPackageName(), delivered.get(0).getPackage());
    }

    @Test
    public void feedbackStopsAtItsTimeReadUnderTheCollidedKey() throws Exception {
        // the type check needs "" under "", the time read under the same key then is no number
        assertTrue(new FeedbackHandler().handle(null, new JSONObject().put("", "")));
        // only a broadcast the feedback could send counts: its fields would all stand under the hidden key ""
        for (Intent intent : delivered()) {
            assertFalse(intent.hasExtra(""));
        }
    }
}
