package com.heytap.mcssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PushMessageServiceTest {
    private final List<String> calls = new CopyOnWriteArrayList<>();
    private final PushService push = PushService.getInstance();

    @After
    public void reset() {
        push.setPushCallback(null);
        push.setDataMessageCallBack(null);
        push.setPushSetAppNotificationCallBack(null);
        push.setPushGetAppNotificationCallBack(null);
        push.setRegisterID(null);
    }

    private void deliver(Intent intent) throws InterruptedException {
        Robolectric.buildService(PushMessageService.class, intent).create().startCommand(0, 1);
        CountDownLatch done = new CountDownLatch(1);
        ThreadUtil.executeOnBackground(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    private void result(int type, int command, int code, String content) throws InterruptedException {
        deliver(new Intent().putExtra("type", type).putExtra("command", command).putExtra("code", code)
                .putExtra("content", content));
    }

    @Test
    public void dataMessageReachesTheAppCallbackAndCancelStopsAtTheHiddenServiceName() throws Exception {
        push.setDataMessageCallBack((context, message) -> calls.add(message.getTaskID() + "/" + message.getNotifyID()));

        deliver(new Intent().putExtra("type", 4103).putExtra("taskID", "t1").putExtra("notifyID", 3));
        assertEquals(Collections.singletonList("t1/3"), calls);

        // msgCommand 1 cancels: getSystemService("") is null, so the worker stops on the cancel.
        deliver(new Intent().putExtra("type", 4103).putExtra("msgCommand", 1).putExtra("notifyID", 3));
        assertEquals(1, calls.size());
        assertTrue(ShadowLog.getLogsForTag("mcssdk").stream().anyMatch(l -> l.msg.contains("NullPointerException")));
    }

    @Test
    public void commandResultsReachTheirCallbacks() throws Exception {
        push.setPushCallback(new Recorder());
        push.setPushSetAppNotificationCallBack(code -> calls.add("setSwitch " + code));
        push.setPushGetAppNotificationCallBack((code, status) -> calls.add("getSwitch " + code + " " + status));

        result(4105, 12289, 0, "rid-1");
        result(4105, 12289, 7, "rid-2");
        result(4105, 12290, 0, null);
        result(4105, 12306, 0, "1");
        result(4105, 12309, 0, "x");
        result(4105, 12316, 0, null);
        result(4105, 12318, 0, "2");
        result(4104, 12289, 0, "rid-3");

        assertEquals("rid-1", push.getRegisterID());
        assertEquals(Arrays.asList("register 0 rid-1", "register 7 rid-2", "unregister 0", "pushStatus 0 1",
                "notificationStatus 0 0", "setSwitch 0", "getSwitch 0 2"), calls);
    }

    private class Recorder implements ICallBackResultService {
        @Override
        public void onRegister(int code, String registerId) {
            calls.add("register " + code + " " + registerId);
        }

        @Override
        public void onUnRegister(int code) {
            calls.add("unregister " + code);
        }

        @Override
        public void onSetPushTime(int code, String pushTime) {
            calls.add("pushTime " + code);
        }

        @Override
        public void onError(int code, String message) {
            calls.add("error " + code);
        }

        @Override
        public void onGetNotificationStatus(int code, int status) {
            calls.add("notificationStatus " + code + " " + status);
        }

        @Override
        public void onGetPushStatus(int code, int status) {
            calls.add("pushStatus " + code + " " + status);
        }
    }
}
