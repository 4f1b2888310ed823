package com.igexin.push.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.igexin.push.util.PushChecks;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The server's config takes the switches, intervals and trusted hosts it names and leaves the others; what isn't JSON fails
// (the config fetch then records the failure time)
@RunWith(RobolectricTestRunner.class)
public class ConfigParserTest {
    @Test
    public void namedValuesAreTakenOthersKept() throws Exception {
        RemoteConfig.feedbackEnabled = true;
        RemoteConfig.heartbeatInterval = 0;
        RemoteConfig.maxRetryCount = 3;
        ConfigParser.parse("{\"feedbackEnabled\":false,\"heartbeatInterval\":240}", true);
        assertFalse(RemoteConfig.feedbackEnabled);
        assertEquals(240, RemoteConfig.heartbeatInterval);
        assertEquals(3, RemoteConfig.maxRetryCount);
        assertTrue(RemoteConfig.reportEnabled);

        // the url feedback's hosts: trusted only when the config names them
        assertFalse(PushChecks.isTrustedHost("feedback.example"));
        ConfigParser.parse("{\"trustedHosts\":\"feedback.example, other.example\"}", true);
        assertTrue(PushChecks.isTrustedHost("feedback.example"));
        assertFalse(PushChecks.isTrustedHost("evil.example"));
        RemoteConfig.trustedHosts = "";

        try {
            ConfigParser.parse("", true);
            fail("empty config parsed");
        } catch (JSONException expected) {
            assertFalse(RemoteConfig.feedbackEnabled);
        }
        RemoteConfig.feedbackEnabled = true;
        RemoteConfig.heartbeatInterval = 0;
    }
}
