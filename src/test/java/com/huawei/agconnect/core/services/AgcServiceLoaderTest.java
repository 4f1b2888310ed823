package com.huawei.agconnect.core.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.huawei.agconnect.core.ServiceDiscovery;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgcServiceLoaderTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void manifestServiceDiscoveryHasNoProvidersYet() throws Exception {
        ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
        assertEquals(ServiceDiscovery.class.getName(), info.name);
        assertEquals(Collections.emptyList(), new AgcServiceLoader(context).loadServices());
    }

    @Test
    public void providersLoadByPriority() throws Exception {
        ServiceInfo info = context.getPackageManager().getServiceInfo(new ComponentName(context, ServiceDiscovery.class), PackageManager.GET_META_DATA);
        Bundle metaData = new Bundle();
        metaData.putString("P", "");          // one part: default priority 1000
        metaData.putString("Q5", "");         // two parts: class Q, priority 5 (no such class)
        metaData.putString("R7x", "");        // three parts: rejected
        metaData.putString("S", "provider");  // value other than the marker: ignored
        info.metaData = metaData;
        shadowOf(context.getPackageManager()).addOrUpdateService(info);

        AgcServiceLoader loader = new AgcServiceLoader(context);
        assertEquals(Arrays.asList("Q", "P"), loader.getServiceNames());
        // P sits in the default package: reached by name only
        Class<?> provider = Class.forName("P");
        assertEquals(Collections.singletonList(provider.getField("ITEM").get(null)), loader.loadServices());
        assertSame(context, provider.getField("initializedWith").get(null));
        assertTrue(loader.instantiateService(String.class.getName()) == null);
    }
}
