package com.huawei.hms.framework.network.grs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.huawei.hms.framework.network.grs.parse.CountryResolver;
import com.huawei.hms.framework.network.grs.parse.GrsJsonParser;
import com.huawei.hms.framework.network.grs.parse.GrsLocalConfigParser;
import com.huawei.hms.framework.network.grs.request.RequestContext;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The hidden names make every JSON key of the local config "", and its asset unreadable
@RunWith(RobolectricTestRunner.class)
public class GrsLocalConfigTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void localConfigDoesNotLoadAndGivesNoValue() {
        GrsApp.getInstance().setAppConfigName("grs_config.json");
        GrsLocalConfigParser parser = new GrsLocalConfigParser(context, true);
        assertFalse(parser.isLoaded());
        assertNull(parser.getConfigValue(context, RequestContext.getInstance(context), new GrsBaseInfo(), "svc", "root", true));
        // the fixed-name parser doesn't insist on its asset: it counts as loaded, with nothing in it
        GrsJsonParser jsonParser = new GrsJsonParser(context, true);
        assertTrue(jsonParser.isLoaded());
        assertNull(jsonParser.getConfigValue(context, RequestContext.getInstance(context), new GrsBaseInfo(), "svc", "root", true));
    }

    @Test
    public void serviceListParsesNamesOnlyWhenDetailsAreOff() {
        GrsLocalConfigParser parser = new GrsLocalConfigParser(context, false);
        assertEquals(0, parser.parseServiceJson("{\"\":[{\"\":\"update\"},{\"\":\"push\"},{\"\":\"update\"}]}"));
        assertEquals(2, parser.getServiceNames().size());
        assertEquals(-1, parser.parseServiceJson("{}"));
        // with details on, the scope and countries share the name's key: nothing is kept
        GrsLocalConfigParser detailed = new GrsLocalConfigParser(context, true);
        assertEquals(-1, detailed.parseServiceJson("{\"\":[{\"\":\"update\"}]}"));
        assertNull(detailed.getLocalConfig());
        // the country list needs a group id, name, description and countries under one key: none is kept
        assertEquals(0, detailed.parseCountryJson("{\"\":[{\"\":\"g\"}]}"));
        assertTrue(detailed.countryEntries.isEmpty());
        assertEquals(-1, detailed.parseCountryJson("{}"));
        assertEquals(-1, new GrsJsonParser(context, true).parseCountryFormat("{\"\":{\"\":\"1\"}}"));
    }

    @Test
    public void countryTypesResolveToNothingOrEmpty() {
        GrsBaseInfo info = new GrsBaseInfo();
        info.setSerCountry("CN");
        RequestContext requestContext = RequestContext.getInstance(context);
        assertNull(CountryResolver.resolveCountry(context, requestContext, null, info, false));
        // every valid type is "": a named type splits into letters, none of them valid
        assertEquals("", CountryResolver.resolveCountry(context, requestContext, "ser_country", info, false));
        assertEquals(Collections.singleton(""), CountryResolver.VALID_TYPES);
    }
}
