package com.huawei.hms.push.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hms.aaid.task.PushClient;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.common.internal.ResponseErrorCode;
import com.huawei.hms.push.utils.PushBiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.TaskResultSource;

@RunWith(RobolectricTestRunner.class)
public class ProfileTaskTest {
    @Test
    public void replyCodeZeroSetsTheResultOtherwiseAnApiException() {
        PushClient client = new PushClient(RuntimeEnvironment.getApplication());
        ProfileTask task = new ProfileTask("push.profile", "{}", "tx1");
        PushBiUtil.EXITS.clear();

        TaskResultSource<Void> ok = new TaskResultSource<>();
        task.doExecute(client, new ResponseErrorCode(0, ""), "", ok);
        assertNull(ok.exception);

        TaskResultSource<Void> failed = new TaskResultSource<>();
        task.doExecute(client, new ResponseErrorCode(907135000, "denied"), "", failed);
        assertNull(failed.result);
        assertEquals(907135000, ((ApiException) failed.exception).getStatusCode());
        assertEquals("907135000: denied", failed.exception.getMessage());

        assertEquals("[push.profile:0, push.profile:907135000]", PushBiUtil.EXITS.toString());
    }
}
