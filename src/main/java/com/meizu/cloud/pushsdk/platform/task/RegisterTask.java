/*
 * Obtains a push id for an app. A cached id is reused while it still starts with this device's id
 * and has not expired. Otherwise a new id is requested from the server and then stored with an
 * absolute expiry time. If no device id can be read, the task reschedules itself: a delayed
 * runnable posts message 0 to a main-thread handler, which calls the base `process()` again, and
 * `retryCount` carries state across those runs. Results go out through `PlatformMessageSender`.
 */
package com.meizu.cloud.pushsdk.platform.task;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.networking.http.PushResult;
import com.meizu.cloud.pushsdk.network.error.PushError;
import com.meizu.cloud.pushsdk.common.thread.executor.SchedulerProvider;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.platform.DigestHelper;
import com.meizu.cloud.pushsdk.platform.PlatformMessageSender;
import com.meizu.cloud.pushsdk.platform.message.BasicPushStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.request.PushRequestFactory;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RegisterTask extends PushTask {
    /**
     * Counts retries made for lack of a device id; it is reset to 0 once a request is actually
     * sent.
     */
    private int retryCount = 0;
    private ScheduledExecutorService scheduler;
    private Handler handler;

    public RegisterTask(Context context, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutor) {
        this(context, null, null, pushRequestFactory, scheduledExecutor);
        this.scheduler = (ScheduledExecutorService) SchedulerProvider.getExecutor();
        // The handler is bound to the main looper, so retries run `process()` on the main thread
        // rather than on the scheduler thread.
        this.handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == 0) {
                    RegisterTask.this.process();
                }

            }
        };
    }

    /**
     * Chains through the three-argument constructor, so it also gets a scheduler and handler.
     */
    public RegisterTask(Context context, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutor, boolean registerTask) {
        this(context, pushRequestFactory, scheduledExecutor);
        this.registerTask = registerTask;
    }

    /**
     * This constructor leaves `scheduler` and `handler` null; `scheduleRetry` works only on tasks
     * built through one of the two constructors above.
     */
    public RegisterTask(Context context, String appId, String appKey, PushRequestFactory pushRequestFactory, ScheduledExecutorService scheduledExecutor) {
        super(context, appId, appKey, pushRequestFactory, scheduledExecutor);
    }

    // A cached push id is stale when it does not belong to this device or has expired
    private boolean needsRefresh(String currentDeviceId, String cachedPushId, int expireTime) {
        if (!TextUtils.isEmpty(currentDeviceId) && !TextUtils.isEmpty(cachedPushId)) {
            if (!cachedPushId.startsWith(currentDeviceId)) {
                return true;
            } else {
                // Compares seconds: with `expireTime` 1000 and the clock at 1001 s, the id is
                // stale.
                return System.currentTimeMillis() / 1000 > (long) expireTime;
            }
        }
        // An empty device id or push id always counts as stale.
        return true;
    }

    public boolean checkRegisterId(String cachedPushId, int expireTime) {
        String currentDeviceId = DeviceIdentifier.getDeviceId(this.context);
        boolean isExpired = this.needsRefresh(currentDeviceId, cachedPushId, expireTime);
        if (isExpired) {
            // When the stored form fails the check, its decoded form gets a second chance; a true
            // result means a new registration is needed.
            String cleanedPushId = DigestHelper.decode(cachedPushId);
            isExpired = this.needsRefresh(currentDeviceId, cleanedPushId, expireTime);
        }
        return isExpired;
    }

    public void scheduleRetry(long delaySeconds) {
        this.scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                // Reads the device id on the scheduler thread and discards the result before
                // posting message 0 to rerun the task.
                DeviceIdentifier.getDeviceId(RegisterTask.this.context);
                RegisterTask.getHandler(RegisterTask.this).sendEmptyMessage(0);
            }
        }, delaySeconds, TimeUnit.SECONDS);
    }

    public void sendStatus(RegisterStatus registerStatus) {
        String appPackageName;
        if(!TextUtils.isEmpty(this.packageName)) {
            // An explicitly set package name wins over the context's own.
            appPackageName = this.packageName;
        } else {
            appPackageName = this.context.getPackageName();
        }

        PlatformMessageSender.sendRegisterStatus(this.context, appPackageName, registerStatus);
    }

    @Override
    public boolean isValid() {
        String isBrandMeizu = StringDecryptor._se_v1("").intern() + MzSystemUtils.isBrandMeizu(this.context);
        DebugLogger.e(StringDecryptor._se_v1("").intern(), isBrandMeizu);
        // The brand check is only logged; validity depends solely on a non-empty app id and app
        // key.
        return !TextUtils.isEmpty(this.appId) && !TextUtils.isEmpty(this.appKey);
    }

    @Override
    public BasicPushStatus createStatus() {
        return this.buildCheckStatus();
    }

    @Override
    public void onStatus(BasicPushStatus status) {
        this.sendStatus((RegisterStatus)status);
    }

    @Override
    public BasicPushStatus execute() {
        return this.registerPush();
    }

    @Override
    public BasicPushStatus createErrorStatus() {
        return this.getEmptyStatus();
    }

    @Override
    public int getTaskType() {
        return 2;
    }

    public RegisterStatus buildCheckStatus() {
        RegisterStatus registerStatus = new RegisterStatus();
        registerStatus.setCode(StringDecryptor._se_v1("").intern());
        // The app id is checked first; when both values are present, only the code is set and the
        // message stays unset.
        if(TextUtils.isEmpty(this.appId)) {
            registerStatus.setMessage(StringDecryptor._se_v1("").intern());
        } else if(TextUtils.isEmpty(this.appKey)) {
            registerStatus.setMessage(StringDecryptor._se_v1("").intern());
        }

        return registerStatus;
    }

    public RegisterStatus getEmptyStatus() {
        // The error status is null, so a failure path produces no status object.
        return null;
    }

    public RegisterStatus registerPush() {
        RegisterStatus registerStatus = new RegisterStatus();
        String packageName = this.packageName;
        String pushId = PackageUsageUtil.getPushId(this.context, packageName);
        int expireTime = PackageUsageUtil.getPushIdExpireTime(this.context, packageName);
        // A still-valid cached id is returned without any network call.
        if (!this.checkRegisterId(pushId, expireTime)) {
            registerStatus.setCode(StringDecryptor._se_v1("").intern());
            registerStatus.setMessage(StringDecryptor._se_v1("").intern());
            registerStatus.setPushId(pushId);
            // The stored expiry is absolute epoch seconds, so a stored value of 5000 at 4000 s
            // reports 1000 seconds remaining.
            long expiresIn = (long) expireTime - System.currentTimeMillis() / 1000;
            registerStatus.setExpireTime((int) expiresIn);
        } else {
            // The cached id is blanked before a new one is requested, so a failed request leaves
            // no stale id behind.
            PackageUsageUtil.putPushId(this.context, "", packageName);
            String currentDeviceId = DeviceIdentifier.getDeviceId(this.context);
            // Without a device id, retry up to three times with a growing delay
            if (!TextUtils.isEmpty(currentDeviceId) || this.retryCount >= 3) {
                this.retryCount = 0;
                PushResult pushResult = this.requestFactory.buildRegisterRequest(this.appId, this.appKey, currentDeviceId);
                if (pushResult.isSuccess()) {
                    registerStatus = new RegisterStatus((String) pushResult.getResult());
                    DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + registerStatus);
                    if (!TextUtils.isEmpty(registerStatus.getPushId())) {
                        PackageUsageUtil.putPushId(this.context, registerStatus.getPushId(), packageName);
                        // The server gives a relative lifetime, which is stored as an absolute
                        // time: at 4000 s with a lifetime of 3600, the stored value is 7600.
                        PackageUsageUtil.putPushIdExpireTime(this.context, (int) (System.currentTimeMillis() / 1000L + (long) registerStatus.getExpireTime()), packageName);
                    }
                } else {
                    PushError pushError = pushResult.getError();
                    // The error body is logged only when present, but the error code and message
                    // are always copied into the status.
                    if (pushError.getErrorBody() != null) {
                        DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + pushError.getErrorCode() + StringDecryptor._se_v1("").intern() + pushError.getErrorBody());
                    }
                    registerStatus.setCode(String.valueOf(pushError.getErrorCode()));
                    registerStatus.setMessage(pushError.getErrorMessage());
                    DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + registerStatus);
                }
            } else {
                String message = StringDecryptor._se_v1("").intern() + this.retryCount * 10 + StringDecryptor._se_v1("").intern();
                DebugLogger.i(StringDecryptor._se_v1("").intern(), message);
                this.scheduleRetry(this.retryCount * 10);
                this.retryCount++;
                // While a retry is pending, the caller still receives a status carrying this code
                // and message.
                registerStatus.setCode(StringDecryptor._se_v1("").intern());
                registerStatus.setMessage(StringDecryptor._se_v1("").intern());
            }
        }
        return registerStatus;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.appId);
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.appKey);
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.context.getPackageName());
        // Task type 2, together with the app credentials and the package name.
        intent.putExtra(StringDecryptor._se_v1("").intern(), this.getTaskType());
        return intent;
    }

    public static Handler getHandler(RegisterTask task) {
        // Lets the anonymous runnable in `scheduleRetry` reach the private handler.
        return task.handler;
    }
}
