package com.igexin.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.getui.gtc.base.GtcProvider;
import com.igexin.push.core.PushConfig;
import com.igexin.sdk.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BackoffDelayTaskTest {

    // After PushService's start the connection's delay policy is the back-off. Asked for the next
    // connect delay with push and service switched on, it checks the network first: the
    // connectivity service is looked up by a hidden name (null at run time), so the network counts
    // as down and the delay is the 20-minute cap; the back-off's step stays where it was.
    @Test
    public void backoffStopsAtTheHiddenNetworkServiceName() {
        Robolectric.setupContentProvider(GtcProvider.class);
        Robolectric.buildService(PushService.class).create();
        PushConfig.pushEnabled = true;
        PushConfig.serviceEnabled = true;
        PushConfig.networkAvailable = true;
        PushConfig.reconnectDelay = 300L;
        ClientSettings settings = ClientSettings.Holder.getInstance();
        assertTrue(settings.currentTask instanceof BackoffDelayTask);

        assertEquals(1200000L, settings.currentTask.nextDelay());
        assertFalse(PushConfig.networkAvailable);
        assertEquals(300L, PushConfig.reconnectDelay);
    }
}
