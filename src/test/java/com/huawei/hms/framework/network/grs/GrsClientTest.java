package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.huawei.hms.framework.network.grs.request.RequestContext;
import com.huawei.hms.framework.network.grs.storage.GrsPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrsClientTest {
    private static final String ANSWER = "{\"update\":{\"root\":\"https://127.0.0.1:1/update\"}}";

    private final Context context = RuntimeEnvironment.getApplication();

    private static GrsBaseInfo info() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("CN");
        return info;
    }

    @Test
    public void resolvesFromTheCachedAnswerUntilItExpires() {
        GrsClient client = new GrsClient(context, info());
        // nothing cached; the route servers config asset is hidden, so no server is asked,
        // and the local config asset can't be read: no URL
        assertNull(client.synGetGrsUrl("update", "root"));

        GrsPreferences cache = RequestContext.getInstance(context).a();
        String key = info().getGrsParasKey(false, true, context);
        cache.b(key, ANSWER);
        cache.b(key + RequestContext.EXPIRE_SUFFIX, String.valueOf(System.currentTimeMillis() + 60000));
        assertEquals("https://127.0.0.1:1/update", client.synGetGrsUrl("update", "root"));
        assertNull(client.synGetGrsUrl("update", "other"));

        // expired: a refresh is tried; when it brings nothing the cached URL still serves
        cache.b(key + RequestContext.EXPIRE_SUFFIX, String.valueOf(System.currentTimeMillis() - 1));
        assertEquals("https://127.0.0.1:1/update", client.synGetGrsUrl("update", "root"));
        // a cache kept for another service country isn't this caller's
        GrsBaseInfo other = info();
        other.setSerCountry("DE");
        assertNull(new GrsClient(context, other).synGetGrsUrl("update", "root"));
    }
}
