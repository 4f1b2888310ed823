package com.vivo.push;

import static com.vivo.push.VivoTestSupport.CLIENT;
import static com.vivo.push.VivoTestSupport.app;
import static com.vivo.push.VivoTestSupport.commandIntent;
import static com.vivo.push.VivoTestSupport.deliver;
import static com.vivo.push.VivoTestSupport.drain;
import static com.vivo.push.VivoTestSupport.installClient;
import static com.vivo.push.VivoTestSupport.nextStartedService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.os.Process;
import android.util.Base64;

import com.vivo.push.cache.ClientConfigManagerImpl;
import com.vivo.push.command.PushCommandSender;
import com.vivo.push.command2.AppInfoCommand;
import com.vivo.push.command2.BaseCommand;
import com.vivo.push.command2.PingCommand;
import com.vivo.push.command2.StatusCommand;
import com.vivo.push.command2.StringListCommand;
import com.vivo.push.component.SettingsHandler;
import com.vivo.push.crypto.CryptoHelper;
import com.vivo.push.sdk.CommandService;
import com.vivo.push.util.LogUtil;
import com.vivo.push.util.PreferenceManager;
import com.vivo.push.util.SignatureUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ClientCommandsTest {

    @Before
    public void setUp() {
        LogUtil.setDebug(false);
        PushManager2.getInstance().init(app());
    }

    private static StringListCommand request(String requestId, int status) {
        StringListCommand command = new StringListCommand(true, null, new ArrayList<>(Collections.singletonList("tag")));
        command.setAlias(requestId);
        command.setStatus(status);
        return command;
    }

    private static void send(Message2 message) throws Exception {
        PushManager2.getInstance().sendCommand(message);
        drain();
    }

    @Test
    public void aClientCommandGoesToTheSystemPushAppAsAnIntent() throws Exception {
        installClient(false);
        send(request("ok", 0));

        Intent sent = nextStartedService();
        assertEquals(CLIENT, sent.getPackage());
        assertEquals(2002, sent.getIntExtra(Message2.KEY_TYPE, -1));
        assertEquals(app().getPackageName(), sent.getStringExtra(Message2.KEY_PACKAGE));
        assertNull(PushManager2.getInstance().getResult("ok"));
    }

    @Test
    public void aRefusedRequestIsReportedAndNotSent() throws Exception {
        installClient(false);
        send(request("refused", 7));
        assertEquals(Integer.valueOf(7), PushManager2.getInstance().getResult("refused"));
        assertNull(nextStartedService());
    }

    @Test
    public void withoutASystemPushAppTheRequestFailsWith1005AndNothingIsSent() throws Exception {
        send(request("missing", 0));
        assertEquals(Integer.valueOf(1005), PushManager2.getInstance().getResult("missing"));
        assertNull(nextStartedService());
    }

    @Test
    public void aBlockedSystemPushAppGetsAPingInsteadAndTheRequestFailsWith1004() throws Exception {
        installClient(true);
        send(request("blocked", 0));
        assertEquals(Integer.valueOf(1004), PushManager2.getInstance().getResult("blocked"));
        Intent sent = nextStartedService();
        assertEquals(CLIENT, sent.getPackage());
        assertEquals(2001, sent.getIntExtra(Message2.KEY_TYPE, -1));
    }

    @Test
    public void debugCommandsDumpTheProcessAndSetTheDebugFlag() throws Exception {
        installClient(false);
        app().getSharedPreferences(ClientConfigManagerImpl.FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(ClientConfigManagerImpl.KEY_DEBUG, true).commit();
        send(new AppInfoCommand(2009));
        assertTrue(LogUtil.isDebug());
        List<Intent> broadcasts = shadowOf(app()).getBroadcastIntents();
        assertEquals(2, broadcasts.size());
        assertEquals(Process.myPid(), broadcasts.get(0).getIntExtra("pid", -1));
        assertEquals(2009, nextStartedService().getIntExtra(Message2.KEY_TYPE, -1));

        Bundle off = new Bundle();
        off.putInt("", 0);
        StatusCommand status = new StatusCommand();
        status.decode(new BundleWrapper(off));
        send(status);
        assertFalse(LogUtil.isDebug());
        assertFalse(ClientConfigManagerImpl.getInstance(app()).isDebug());
    }

    @Test
    public void aBoundSystemPushServiceGetsTheCommandThroughTheBinding() throws Exception {
        installClient(false);
        List<Bundle> received = new ArrayList<>();
        Messenger service = new Messenger(new Handler(Looper.getMainLooper(), message -> received.add(message.getData())));
        shadowOf(app()).setComponentNameAndServiceForBindServiceForIntent(new Intent("").setPackage(CLIENT),
                new ComponentName(CLIENT, CLIENT + ".Service"), service.getBinder());
        shadowOf(app()).setBindServiceCallsOnServiceConnectedDirectly(true);

        PushCommandSender.sendActionCommand(app(), CLIENT, new PingCommand());
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(CLIENT, received.get(0).getString(PushCommand.KEY_TO));
        assertEquals(2001, received.get(0).getInt(Message2.KEY_TYPE));
        assertNull(nextStartedService());
    }

    @Test
    public void pushCommandsGoToThisAppOrToOneWithAReceiver() throws Exception {
        PushCommandSender.sendPushCommand(app(), new PingCommand(), app().getPackageName());
        Intent own = nextStartedService();
        assertEquals(app().getPackageName(), own.getPackage());
        assertEquals(0x100000, own.getFlags());
        assertEquals(2001, own.getIntExtra(Message2.KEY_TYPE, -1));
        // the signed key went in last under the hidden key ""
        assertEquals(SignatureUtil.sign(CryptoHelper.getInstance(app()).getCipher().getKey()), own.getStringExtra(""));

        PushCommandSender.sendPushCommand(app(), new PingCommand(), "other.app");
        assertNull(nextStartedService());
        PushCommandSender.sendPushCommand(app(), new PingCommand(), "");
        assertNull(nextStartedService());

        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "other.app";
        receiver.activityInfo.name = "other.app.Receiver";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("").setPackage("other.app"), receiver);
        PushCommandSender.sendPushCommand(app(), new PingCommand(), "other.app");
        assertEquals("other.app", nextStartedService().getPackage());
    }

    @Test
    public void channelIsTheSystemPushAppsUnlessAnExtraForcesTwo() {
        assertEquals(-1, new BaseCommand(2001, null).resolveChannel(app()));
        assertEquals(0, new BaseCommand(2001, "p").resolveChannel(app()));
        installClient(false);
        assertEquals(1, new BaseCommand(2001, "p").resolveChannel(app()));
        Bundle fields = new Bundle();
        fields.putString("", "extra");
        BaseCommand decoded = new BaseCommand(2001, null);
        decoded.decode(new BundleWrapper(fields));
        decoded.setPackageName("p");
        // decoding set the channel from the hidden key (a missing int: 0), so the extra's 2 is not reached
        assertEquals(0, decoded.resolveChannel(app()));
    }

    private static void registerOwnComponents() {
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = app().getPackageName();
        info.serviceInfo.name = CommandService.class.getName();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = app().getPackageName();
        info.activityInfo.name = "app.security.PushReceiver";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("").setPackage(app().getPackageName()), info);
    }

    private static void runIn(String process) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null);
        ActivityManager manager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(info));
    }

    @Test
    public void theComponentSwitchTurnsThePushServiceAndReceiverOffOutsideTheMainProcess() throws Exception {
        registerOwnComponents();
        PackageManager pm = app().getPackageManager();
        ComponentName service = new ComponentName(app(), CommandService.class);
        ComponentName receiver = new ComponentName(app(), "app.security.PushReceiver");
        Bundle fields = new Bundle();
        fields.putInt("", 2);

        runIn(app().getPackageName());
        deliver(commandIntent(12, fields));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, pm.getComponentEnabledSetting(receiver));
        assertTrue(ClientConfigManagerImpl.getInstance(app()).isEnablePush());

        runIn(app().getPackageName() + ":push");
        deliver(commandIntent(12, fields));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(receiver));
        assertFalse(ClientConfigManagerImpl.getInstance(app()).isEnablePush());

        fields.putInt("", 1);
        deliver(commandIntent(12, fields));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(service));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
    }

    @Test
    public void settingsCommandStoresTheRangeInThePreferences() throws Exception {
        Bundle fields = new Bundle();
        fields.putInt("", 5);
        deliver(commandIntent(2016, fields));
        // min and max both go under the hidden key "": one value remains
        assertEquals("5", PreferenceManager.getInstance(app()).get(""));
    }

    @Test
    public void serviceResetStopsTheCommandService() throws Exception {
        deliver(commandIntent(0, new Bundle()));
        assertEquals(new ComponentName(app(), CommandService.class), shadowOf(app()).getNextStoppedService().getComponent());
    }

    @Test
    public void signatureAndNotificationChecksStopAtTheHiddenNames() throws Exception {
        SettingsHandler handler = new SettingsHandler(null);
        handler.setContext(app());
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(keys.getPrivate());
        signer.update("content".getBytes(StandardCharsets.UTF_8));
        String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);

        assertFalse(handler.verifySignature(null, "content", signature));
        assertFalse(handler.verifySignature(keys.getPublic(), "", signature));
        assertFalse(handler.verifySignature(keys.getPublic(), "content", ""));
        // a good signature still fails: the content's charset name is hidden, getBytes("") throws
        assertFalse(handler.verifySignature(keys.getPublic(), "content", signature));

        // getSystemService("") is null: the blocked-notification statuses are never reached
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        assertEquals(0, handler.getNotifyStatus());
    }
}
