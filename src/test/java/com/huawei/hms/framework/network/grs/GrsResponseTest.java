package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.framework.network.grs.remote.GrsResponse;
import com.huawei.hms.framework.network.grs.remote.JsonArrayMerger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// GrsResponse decodes one route server reply; the hidden names make every header and JSON key ""
@RunWith(RobolectricTestRunner.class)
public class GrsResponseTest {
    private static final long DAY = 86400000L;

    private static Map<String, List<String>> header(String value) {
        return Collections.singletonMap("", Collections.singletonList(value));
    }

    private static long lifetime(GrsResponse response) {
        return Long.parseLong(response.a()) - System.currentTimeMillis();
    }

    @Test
    public void okReplyGetsItsLifetimeFromTheHeaderWithinThirtyDays() {
        byte[] body = "{\"\":1}".getBytes(StandardCharsets.UTF_8);
        GrsResponse response = new GrsResponse(200, header("max-age=3600"), body, 12);
        assertTrue(response.isSuccess());
        assertEquals(3600000L, lifetime(response), 2000);
        assertEquals(12, response.getRequestTime());
        // state and body share the hidden key "": the body can't be read, the reply counts as an error
        assertEquals(2, response.e());
        assertNull(response.i());
        assertEquals(9001, response.getErrorCode());

        assertEquals(DAY, lifetime(new GrsResponse(200, header("max-age=99999999"), body, 0)), 2000);
        assertEquals(DAY, lifetime(new GrsResponse(200, Collections.singletonMap("Server", Collections.singletonList("x")), body, 0)), 2000);
        // no headers at all: no expiry
        assertEquals("", new GrsResponse(200, Collections.<String, List<String>>emptyMap(), body, 0).a());
        assertEquals(2, new GrsResponse(200, null, "not json".getBytes(StandardCharsets.UTF_8), 0).e());
    }

    @Test
    public void busyReplyCarriesItsRetryAfterAndFailuresTheirException() {
        GrsResponse busy = new GrsResponse(503, header("120"), new byte[0], 0);
        assertTrue(busy.isRetryLater());
        assertFalse(busy.isSuccess());
        assertEquals(120000L, busy.getRetryAfter());
        assertEquals("", busy.a());

        IOException cause = new IOException("refused");
        GrsResponse failed = new GrsResponse(cause, 5);
        assertSame(cause, failed.getException());
        assertEquals(0, failed.getCode());
        assertFalse(failed.isSuccess() || failed.isRetryLater());
    }

    @Test
    public void answersAndServiceListsAreReadAndMerged() throws Exception {
        String answer = "{\"svc\":{\"root\":\"https://a\"}}";
        assertEquals("https://a", ServiceUrlReader.a(answer, "svc", "root"));
        assertNull(ServiceUrlReader.a(answer, "svc", "none"));
        assertNull(ServiceUrlReader.a("broken", "svc", "root"));
        assertNull(ServiceUrlReader.a(null, "svc", "root"));

        String merged = JsonArrayMerger.a("{\"\":[\"a\",\"b\"]}", "{\"\":[\"b\",\"c\"]}");
        assertEquals(3, new JSONObject(merged).getJSONArray("").length());
        assertEquals("{\"\":[\"a\"]}", JsonArrayMerger.a("{\"\":[\"a\"]}", "{\"\":[\"a\"]}"));
        assertEquals("", JsonArrayMerger.a("", "{\"\":[]}"));
    }
}
