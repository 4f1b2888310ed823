package com.huawei.hms.availableupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UpdateBridgeTest {
    private static final String TARGET = "com.example.target";

    private static ActivityController<UpdateBridgeHostActivity> bridge(String packageName, boolean confirm,
            DownloadRequest download) {
        UpdateBean bean = new UpdateBean();
        bean.packageName = packageName;
        bean.minVersionCode = 3;
        bean.needConfirm = confirm;
        bean.confirmMessage = "A newer version is needed";
        bean.downloadRequest = download;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateBridgeHostActivity.class)
                .putExtra(UpdateBridgeHostActivity.EXTRA_DELEGATE, UpdateBridgeActivity.class.getName())
                .putExtra(UpdateBridgeHostActivity.EXTRA_UPDATE_BEAN, bean);
        return Robolectric.buildActivity(UpdateBridgeHostActivity.class, intent);
    }

    /** Runs the market activity the bridge started and answers the bridge's result code. */
    private static int marketRoundTrip() {
        ActivityController<UpdateBridgeHostActivity> controller = bridge(TARGET, false, null).create();
        ShadowActivity shadow = shadowOf((Activity) controller.get());
        IntentForResult market = shadow.getNextStartedActivityForResult();
        assertEquals(2005, market.requestCode);
        // the extra's key is hidden (""): it still carries the package to update
        assertEquals(TARGET, market.intent.getStringExtra(""));
        shadow.receiveResult(market.intent, Activity.RESULT_OK, null);
        assertTrue(controller.get().isFinishing());
        int result = shadow.getResultIntent().getIntExtra(BridgeActivityBase.EXTRA_RESULT, -1);
        assertEquals(5, shadow.getResultIntent().getIntExtra(BridgeActivityBase.EXTRA_REQUEST_TYPE, -1));
        controller.destroy();
        return result;
    }

    @Test
    public void withoutConfirmTheMarketIsOpenedAndItsResultChecksTheInstalledVersion() {
        assertEquals(8, marketRoundTrip());

        PackageInfo installed = new PackageInfo();
        installed.packageName = TARGET;
        installed.versionCode = 3;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        assertEquals(0, marketRoundTrip());
    }

    @Test
    public void backKeyCancelsTheBridge() {
        ActivityController<UpdateBridgeHostActivity> controller = bridge(TARGET, false, null).create();
        controller.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf((Activity) controller.get()).getResultCode());
        controller.destroy();
        assertNull(ActivityHolder.INSTANCE.getActivity());
    }

    @Test
    public void confirmDialogStopsAtItsHiddenMessageResource() {
        ActivityController<UpdateBridgeHostActivity> controller = bridge(TARGET, true, null);
        // UpdateDialog reads its message string by name; the name is "" → id 0
        assertThrows(Resources.NotFoundException.class, controller::create);
        UpdateBridgeActivity delegate = (UpdateBridgeActivity) controller.get().delegate;
        assertEquals(5, delegate.requestType);
        assertNull(delegate.currentDialog);
        assertNull(shadowOf((Activity) controller.get()).getNextStartedActivityForResult());
        controller.destroy();
    }

    @Test
    public void withNoPackageToOpenItFinishesWith8OrFallsBackToTheDownloadDialog() {
        ActivityController<UpdateBridgeHostActivity> none = bridge(null, false, null).create();
        assertEquals(8, shadowOf((Activity) none.get()).getResultIntent().getIntExtra(BridgeActivityBase.EXTRA_RESULT, -1));
        none.destroy();

        DownloadRequest download = new DownloadRequest("https://127.0.0.1:1/p.apk", 10, "00", TARGET);
        ActivityController<UpdateBridgeHostActivity> fallback = bridge(null, false, download);
        // the progress dialog's layout name is hidden: inflate(0)
        assertThrows(Resources.NotFoundException.class, fallback::create);
        UpdateBridgeActivity delegate = (UpdateBridgeActivity) fallback.get().delegate;
        assertTrue(delegate.delegateActive);
        assertTrue(delegate.delegate instanceof UpdateDownloadDelegate);
        assertNull(((UpdateDownloadDelegate) delegate.delegate).controller);
        assertFalse(fallback.get().isFinishing());
        fallback.destroy();
    }
}
