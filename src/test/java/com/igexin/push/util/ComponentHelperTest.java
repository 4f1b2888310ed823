package com.igexin.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.igexin.push.core.PushConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComponentHelperTest {

    // The badge counter adds up in the push preferences for a matching brand (the hidden brand
    // names are "", so only an empty brand matches); the launcher call stops on the hidden Uri "".
    @Test
    public void badgeCounterAddsUpForAMatchingBrandOnly() {
        Application app = RuntimeEnvironment.getApplication();
        PushConfig.appContext = app;
        PushConfig.brand = "generic";
        assertFalse(ComponentHelper.updateCounter(2, false));
        assertEquals(0, PreferenceUtils.getValue(app, "", 0));

        PushConfig.brand = "";
        ComponentHelper.updateCounter(2, false);
        ComponentHelper.updateCounter(3, false);
        assertEquals(5, PreferenceUtils.getValue(app, "", 0));
        ComponentHelper.updateCounter(1, true);
        assertEquals(1, PreferenceUtils.getValue(app, "", 0));
        PushConfig.appContext = null;
    }

    // The empty check looks at every string given, however many.
    @Test
    public void anyEmptyChecksEveryString() {
        assertFalse(ComponentHelper.anyEmpty("a", "b"));
        assertTrue(ComponentHelper.anyEmpty("a", "b", "c", "d", "e", ""));
    }
}
