package com.igexin.push.core.model;

import static org.junit.Assert.assertEquals;

import com.igexin.push.core.PushConfig;

import org.junit.Test;

/** An action's url: the app key and the client id appended as asked, their hidden separators empty. */
public class ActionUrlTest {

    @Test
    public void buildAppendsAppKeyAndClientIdOnlyWhenThereIsOne() {
        PushConfig.appKey = "key";
        ActionUrl url = new ActionUrl();
        url.baseUrl = "http://127.0.0.1/open";
        url.appendAppKey = true;
        url.appendClientId = true;

        PushConfig.clientId = null;
        assertEquals("http://127.0.0.1/openkey", url.build());
        PushConfig.clientId = "cid";
        assertEquals("http://127.0.0.1/openkeycid", url.build());
        PushConfig.clientId = null;
        PushConfig.appKey = null;
    }
}
