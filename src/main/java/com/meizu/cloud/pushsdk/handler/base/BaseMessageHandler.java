/*
 * Turns a platform push Intent into a typed message, decides whether it is handled and whether a
 * notification is shown, and gives subclasses shared helpers for reading extras, checking tokens
 * and pushing notification state. handle() runs a fixed order: matches, parseMessage, checkMessage
 * with the payload extra, onBeforeHandle, then an action-type switch that sets the return value
 * and whether a notification may be built. createNotification, handleNotification and
 * onAfterHandle run only when that switch and shouldDisplay allow it. processMessage checks a push
 * token first against a locally stored value, then against one fetched from a server, and stores
 * the fetched value on success. showMessage and the notification sync helpers pick a path by
 * platform capability checks.
 */
package com.meizu.cloud.pushsdk.handler.base;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import apkmanager.stringen.v1.StringDecryptor;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.PushComponentManager;
import com.meizu.cloud.pushsdk.networking.TokenRequest;
import com.meizu.cloud.pushsdk.networking.http.PushResult;
import com.meizu.cloud.pushsdk.handler.MessageV3;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.handler.MessageHandler;
import com.meizu.cloud.pushsdk.handler.MessageParser;
import com.meizu.cloud.pushsdk.handler.PushHandler;
import com.meizu.cloud.pushsdk.handler.base.ad.AdMessageCallback;
import com.meizu.cloud.pushsdk.handler.extra.MessageRule;
import com.meizu.cloud.pushsdk.logging.DeviceIdentifier;
import com.meizu.cloud.pushsdk.notification.NotificationCallback;
import com.meizu.cloud.pushsdk.notification.model.NotificationModel;
import com.meizu.cloud.pushsdk.notification.resource.NotificationHelper;
import com.meizu.cloud.pushsdk.platform.request.PlatformRegistry;
import com.meizu.cloud.pushsdk.util.CryptoUtils;
import com.meizu.cloud.pushsdk.util.MinSdkChecker;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.meizu.cloud.pushsdk.util.PackageUsageUtil;

import org.json.JSONObject;

/**
 * T is the parsed message type; subclasses must supply parseMessage and handleNotification and may
 * override the no-op or default hooks that handle() calls in sequence.
 */
public abstract class BaseMessageHandler<T> implements MessageHandler {
    /**
     * Maps single-bit handler type values to names used only in log text.
     */
    private SparseArray<String> flagNames;
    /**
     * Stored as given and may be null; getCallback returns it unchanged, and showMessage calls it
     * directly on its older-platform path.
     */
    private PushHandler callback;
    private Context context;

    /**
     * 构造方法
     * 
     * @param context context
     * @param callback 消息回调
     */
    public BaseMessageHandler(Context context, PushHandler callback) {
        // Rejected here because the getApplicationContext call below would otherwise fail on null.
        if (context == null) {
            throw new IllegalArgumentException(StringDecryptor._se_v1("").intern());
        }
        // Keeps the application context, so the handler does not hold on to a shorter-lived
        // component context that was passed in.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.flagNames = new SparseArray<>();
        // Keys are powers of two from 1<<1 (2) up to 1<<20 (1048576), with 1<<0 never mapped;
        // SparseArray keeps keys sorted, so the out-of-order puts for 1<<3 and 1<<10 change
        // nothing.
        flagNames.put(1 << 1,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 2,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 4,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 5,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 3,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 6,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 7,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 8,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 9,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 11,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 10,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 12,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 13,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 14,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 15,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 16,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 17,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 18,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 19,
            StringDecryptor._se_v1("").intern());
        flagNames.put(1 << 20,
            StringDecryptor._se_v1("").intern());
    }

    /**
     * Returns null for a type with no entry, which the caller's string concatenation then logs as
     * "null".
     */
    private String getFlagName(int type) {
        return flagNames.get(type);
    }

    /**
     * 解析 push 返回的 message 为该 sdk Push message 实体
     * 
     * @param intent 平台 push 返回的 message
     * @return 解析后的消息实体
     */
    public abstract T parseMessage(Intent intent);

    /**
     * 检查 message 是否准备好
     * 
     * @param message 平台返回的消息体
     * @return false 时丢弃该消息
     */
    public boolean checkMessage(T message, String appId) {
        /** default return true */
        return true;
    }

    /**
     * 判断消息是否发给当前应用
     * 
     * @param message 平台返回的消息体
     * @return 包名与当前应用一致时返回 true，解析失败返回 false
     */
    public boolean isTargetPackage(String message) {
        // Any failure, such as text that is not JSON or a missing package field, is caught and
        // logged, and the method returns false.
        try {
            JSONObject jsonObject = new JSONObject(message);
            return getContext().getPackageName()
                .equals(jsonObject.getString(StringDecryptor._se_v1("").intern()));
        } catch (Exception e) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern());
        }
        return false;
    }

    /**
     * 执行顺序 该方法在 checkMessage 后执行。
     * 
     * @param message 平台返回的消息体，解析成该 sdk Push message 实体
     */
    public void onBeforeHandle(T message) {
    }

    /**
     * 处理平台消息。
     * 
     * @param intent 平台返回的消息体
     * @return 是否处理了该消息
     */
    @Override
    public boolean handle(Intent intent) {
        // Returns before any parsing when the intent is not for this handler.
        if (!matches(intent)) {
            return false;
        }
        // 1 表示需要展示通知，0 表示不展示
        int result = 1;
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + getFlagName(getHandlerType()));
        // This flag is what handle() returns, separate from whether a notification is actually
        // shown.
        boolean needClick = false;
        T message = parseMessage(intent);
        // The second argument is the payload extra read from the intent. A null parse result still
        // reaches checkMessage, and with the default check it goes on to the later hooks.
        if (!this.checkMessage(message, getPayload(intent))) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern());
            return false;
        }

        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + message);
        this.onBeforeHandle(message);
        // Outcomes: 0 and 2 return true and may show a notification; 1 and 5 return false with
        // nothing shown; 3 runs onPostDisplay and 4 runs onFinish, and both return true with no
        // notification; any other value returns false. For example, action 3 leaves needClick true
        // and result 0, so the display block below is skipped.
        switch (getActionType(message)) {
            case 0:
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                needClick = true;
                break;
            case 1:
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                result = 0;
                break;
            case 2:
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                needClick = true;
                break;
            case 3:
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                onPostDisplay(message);
                result = 0;
                needClick = true;
                break;
            case 4:
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                onFinish(message);
                result = 0;
                needClick = true;
                break;
            case 5:
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                result = 0;
                break;
            default:
                result = 0;
                break;
        }
        // Evaluated for every action type, so an override runs even when result is already 0.
        boolean shouldFlag = shouldDisplay(message);
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + shouldFlag);
        // All three conditions are required; a false shouldDisplay suppresses the notification but
        // does not change the return value.
        if (needClick && result != 0 && shouldFlag) {
            // createNotification is called before handleNotification and its result is passed
            // straight in, so with the default that argument is null.
            this.handleNotification(message, createNotification(message));
            this.onAfterHandle(message);
            DebugLogger.i(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern());
        }
        return needClick;
    }

    /**
     * 生成展示的 notification 若有定制则重写该方法 该方法在 handleNotification 之前执行
     * 
     * @param message 平台返回的消息体解析为该 sdk Push message 实体
     * @return NotificationCallback 展示的 notification 的相关信息
     */
    public NotificationCallback createNotification(T message) {
        // The default gives no notification details; handleNotification implementations receive
        // this null unless it is overridden.
        return null;
    }

    /***
     * 如果消息体需要展示则在该方法中展示。
     * 
     * @param message 平台返回的消息体解析为该 sdk Push message 实体
     * @param callback 展示的 notification 的相关信息
     */
    public abstract void handleNotification(T message, NotificationCallback callback);

    /**
     * 行为类型为 3 时执行
     * 
     * @param message 平台返回的消息体解析为该 sdk Push message 实体
     */
    public void onPostDisplay(T message) {
    }

    /**
     * 获取 message id
     * 
     * @param message 平台返回的消息
     * @return String.class message id
     */
    public String getMessageId(Intent message) {
        // Yields null when the extra is absent.
        return message.getStringExtra(StringDecryptor._se_v1("").intern());
    }

    /**
     * 获取 task id 即 push id
     * 
     * @param message 平台返回的消息
     * @return String.class task id or push id
     */
    public String getTaskId2(Intent message) {
        // Yields null when the extra is absent.
        return message.getStringExtra(StringDecryptor._se_v1("").intern());
    }

    /**
     * 获取 app id，为空时使用设备标识
     * 
     * @param message 平台返回的消息
     * @return String.class app id
     */
    public String getAppId(Intent message) {
        // Unlike the other getters, a null Intent is tolerated here. A missing or empty extra
        // falls back to the device identifier, and that fallback is logged at error level.
        String appId = null == message ? null : message.getStringExtra(StringDecryptor._se_v1("").intern());
        if (TextUtils.isEmpty(appId)) {
            appId = DeviceIdentifier.getDeviceId(getContext());
            DebugLogger.e(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern() + appId);
        }
        return appId;
    }

    /**
     * 获取目标包名，为空时使用当前应用包名
     * 
     * @param message 平台返回的消息
     * @return String.class target package
     */
    public String getTargetPackage(Intent message) {
        // A missing or empty extra falls back to this app's own package name, so the result is
        // never empty.
        String packageName = message.getStringExtra(StringDecryptor._se_v1("").intern());
        if (TextUtils.isEmpty(packageName)) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    /**
     * 获取消息时间戳
     * 
     * @param message 平台返回的消息
     * @return long.class 消息的时间戳
     */
    public long getTimestamp(Intent message) {
        // Yields 0 when the extra is absent.
        long timestamp = message.getLongExtra(StringDecryptor._se_v1("").intern(), 0);
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + timestamp);
        return timestamp;
    }

    /**
     * 获取 request id，为空时使用当前秒级时间戳
     * 
     * @param message 平台返回的消息
     * @return String.class request id
     */
    public String getRequestId(Intent message) {
        String request_id = message.getStringExtra(StringDecryptor._se_v1("").intern());
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + request_id);
        // Fallback is whole seconds since the epoch: 12345678 ms becomes "12345". A new value is
        // made on each call, so two calls without the extra can differ.
        if (TextUtils.isEmpty(request_id)) {
            return String.valueOf(System.currentTimeMillis() / 1000);
        }
        return request_id;
    }

    /**
     * 获取自定义字段，交给 checkMessage 校验。
     * 
     * @param message 平台返回的消息
     * @return String.class payload
     */
    public String getPayload(Intent message) {
        // May be null; handle() passes it to checkMessage as is.
        return message.getStringExtra(StringDecryptor._se_v1("").intern());
    }

    /**
     * 是否静默消息
     * 
     * @param message 平台返回的消息
     * @return 消息是否静默消息
     */
    public boolean isSilent(Intent message) {
        // Defaults to false when the extra is absent.
        boolean isSilent = message.getBooleanExtra(StringDecryptor._se_v1("").intern(), false);
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + isSilent);
        return isSilent;
    }

    /**
     * 通知处理完后执行
     * 
     * @param message
     */
    public void onAfterHandle(T message) {

    }

    /**
     * 行为类型为 4 时执行
     * 
     * @param message
     */
    public void onFinish(T message) {

    }

    /**
     * 获取系统拉起的行为类型
     * 
     * @param message 平台返回的消息体解析为该 sdk Push message 实体
     * @return 系统拉起的行为类型
     */
    public int getActionType(T message) {
        // The default of 0 sends every message down the branch that may show a notification.
        return 0;
    }

    /**
     * 是否展示通知
     * 
     * @param message 平台返回的消息体解析为该 sdk Push message 实体
     * @return true 表示显示，false 表示不显示
     */
    public boolean shouldDisplay(T message) {
        return true;
    }

    /**
     * 从消息 JSON 的内层对象中读取字段
     * 
     * @param message 平台返回的消息体
     * @return 字段值，缺失或解析失败时为空字符串
     */
    public String parseInnerField(String message) {
        // The field key is set before the try, so only JSON parsing and lookup can fail. A missing
        // inner object throws and is caught, and the result stays the empty string.
        String sender = StringDecryptor._se_v1("").intern();
        String pushSrc = "";
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject extra = jsonObject.getJSONObject(StringDecryptor._se_v1("").intern());
            // Checks has() before getString, so an absent field leaves the empty-string default
            // instead of raising an exception.
            if (extra.has(sender) && !TextUtils.isEmpty(extra.getString(sender))) {
                pushSrc = extra.getString(sender);
            }
        } catch (Exception e) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern());
        }
        return pushSrc;
    }

    /**
     * 获取 application context
     * 
     * @return 该应用的上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 广告消息展示时回调广告通知 id
     * 
     * @param context context
     * @param messageV3 平台返回的消息
     */
    public void notifyAdMessage(Context context, MessageV3 messageV3) {
        // Acts only on ad messages, meaning those with a non-empty ad package, and only when a
        // callback is registered and a notification model can be built; it reports just the notify
        // id.
        if (messageV3.getAdvertisementOption() != null
            && !TextUtils.isEmpty(messageV3.getAdvertisementOption().getAdPackage())) {
            AdMessageCallback adCallback = PushComponentManager.getInstance(context).getAdMessageCallback();
            if (adCallback != null) {
                NotificationModel model = NotificationModel.fromMessage(messageV3);
                if (model != null) {
                    adCallback.onAdMessage(model.getNotifyId());
                }
            }
        }
    }

    /**
     * push token 是否匹配
     * 
     * @param appId 本地保存或从服务端获取的值
     * @param message 该 push 服务平台返回的 message
     * @param pushToken 从消息中取出的字段
     * @return false 表示不匹配，true 表示匹配。
     */
    private boolean verifyToken(String appId, MessageV3 message, String pushToken) {
        // An empty stored value fails at once without computing a digest, which is how a failed
        // server fetch is rejected later.
        if (TextUtils.isEmpty(appId)) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern());
            return false;
        }
        // The digest of the app id and token is what MessageRule compares against the message; the
        // raw token itself is never compared.
        String tokenFromLocal = CryptoUtils.digest(appId, pushToken);
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + tokenFromLocal);
        boolean isVerify = MessageRule.matches(tokenFromLocal, message);
        DebugLogger.i(StringDecryptor._se_v1("").intern(),
            StringDecryptor._se_v1("").intern() + isVerify);
        return isVerify;
    }

    /**
     * 从服务端请求 token
     * 
     * @return push token
     */
    public String requestToken() {
        MessageRule.ExtraInfo defaultExtraInfo;
        // The response result is cast to String and wrapped in ExtraInfo, and the url it yields is
        // returned as the token.
        PushResult httpResponse = TokenRequest.get(StringDecryptor._se_v1("").intern()).build().execute();
        defaultExtraInfo = new MessageRule.ExtraInfo((String) httpResponse.getResult());
        return defaultExtraInfo.getUrl();
    }

    /**
     * 按通知 key 或通知 id 展示该应用的通知
     * 
     * @param messageV3 要显示的通知
     */
    public void displayNotification(MessageV3 messageV3) {
        // Does nothing when no model can be built. A non-empty notify key takes priority over the
        // numeric notify id.
        NotificationModel model = NotificationModel.fromMessage(messageV3);
        if (model != null) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern() + model.getNotifyKey()
                    + StringDecryptor._se_v1("").intern() + model.getNotifyId());
            if (!TextUtils.isEmpty(model.getNotifyKey())) {
                NotificationHelper.displayByKey(getContext(), messageV3.getUploadDataPackageName(), model.getNotifyKey());
            } else {
                NotificationHelper.displayById(getContext(), messageV3.getUploadDataPackageName(), model.getNotifyId());
            }

        }
    }

    // 按通知 key 或通知 id 同步通知状态，低版本系统直接走 displayNotification
    public void syncNotificationStatus(MessageV3 messageV3) {
        // Platforms that fail this capability check fall back to displayNotification instead of
        // the registry sync.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            displayNotification(messageV3);
            return;
        }
        NotificationModel model = NotificationModel.fromMessage(messageV3);
        if (model != null) {
            DebugLogger.e(StringDecryptor._se_v1("").intern(),
                StringDecryptor._se_v1("").intern() + model.getNotifyId()
                    + StringDecryptor._se_v1("").intern() + model.getNotifyKey());
            // Same key-over-id priority as displayNotification; a single id is wrapped in a
            // one-element array.
            if (!TextUtils.isEmpty(model.getNotifyKey())) {
                PlatformRegistry.getInstance(getContext()).syncByNotifyKey(messageV3.getUploadDataPackageName(), model.getNotifyKey());
            } else {
                PlatformRegistry.getInstance(getContext()).syncByNotifyIds(messageV3.getUploadDataPackageName(), new int[] {model.getNotifyId()});
            }
        }
    }

    // 查询开关状态：flag 为 0 或 1 时分别查询对应的开关，其余情况返回 true
    public boolean updateSwitch(int flag, String appId) {
        // A flag other than 0 or 1 skips both queries and returns true. The log label is chosen
        // only by flag == 0, so flag 2 is logged with the second label.
        boolean ret = true;
        if (flag == 0) {
            ret = PackageUsageUtil.isNotificationSwitchOn(getContext(), appId);
        } else if (flag == 1) {
            ret = PackageUsageUtil.isMessageSwitchOn(getContext(), appId);
        }
        DebugLogger.i(StringDecryptor._se_v1("").intern(), appId
            + (flag == 0 ? StringDecryptor._se_v1("").intern() : StringDecryptor._se_v1("").intern())
            + ret);
        return ret;
    }

    /**
     * 处理推送消息
     *
     * @param message MessageV3
     * @param pushToken 收到推送消息中的 pushToken
     */
    public final boolean processMessage(MessageV3 message, String pushToken) {
        // Order: an empty custom field fails at once; then the state shortcut; then the stored
        // value; then a server fetch. Only the last path writes to storage.
        String pushSrc = MessageRule.extractCustomField(message);
        if (TextUtils.isEmpty(pushSrc)) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return false;
        }
        // The stored value is looked up by the message's package name, the same key that
        // setStoredToken uses below.
        String appId = PackageUsageUtil.getStoredToken(getContext(), message.getPackageName());
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + appId);
        // This check gets the pushToken argument, while verifyToken below gets the custom field
        // extracted from the message.
        if (checkPushState(appId, message, pushToken)) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return true;
        }
        if (verifyToken(appId, message, pushSrc)) {
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return true;
        }
        // 向服务器获取 push token 并校验，成功后保存到本地
        String token = fetchTokenWithRetry();
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern() + token);
        // A null or empty fetched token fails inside verifyToken, so nothing is stored after a
        // failed fetch.
        if (verifyToken(token, message, pushSrc)) {
            // Once stored, the next message with the same token passes at the stored-value check
            // without a network request.
            PackageUsageUtil.setStoredToken(getContext(), message.getPackageName(), token);
            DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            return true;
        }
        DebugLogger.e(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        return false;
    }

    /**
     * 从服务端获取 token，最多尝试两次
     *
     * @return 从服务端获取的 token
     */
    private String fetchTokenWithRetry() {
        String token = null;
        // Makes at most two requests and stops at the first non-empty result; it can still return
        // null or empty if both fail.
        for (int i = 0; i < 2; i++) {
            token = requestToken();
            if (!TextUtils.isEmpty(token)) {
                break;
            }
        }
        return token;
    }

    /**
     * 根据检查结果，判断是否直接处理消息
     *
     * @param appId 本地保存的值
     * @param message MessageV3
     * @param pushToken 收到推送消息中的 pushToken
     *
     */
    private boolean checkPushState(String appId, MessageV3 message, String pushToken) {
        // Applies only when nothing is stored; a non-empty stored value always returns false here.
        if (TextUtils.isEmpty(appId)) {
            // Comparing from the constant side means a null pushToken is simply unequal.
            if (StringDecryptor._se_v1("").intern().equals(pushToken)) {
                if (PackageUsageUtil.getPackageFlag(getContext(), message.getPackageName())) {
                    // Clears the package flag before returning true, so this shortcut succeeds
                    // once and then waits until the flag is set again.
                    PackageUsageUtil.setPackageFlag(getContext(), message.getPackageName(), false);
                    return true;
                }
                DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            } else {
                DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
            }
            return false;
        }
        DebugLogger.i(StringDecryptor._se_v1("").intern(), StringDecryptor._se_v1("").intern());
        return false;
    }

    /**
     * Returns the callback from construction, which may be null.
     */
    public PushHandler getCallback() {
        return callback;
    }

    public void showMessage(MessageV3 message) {
        // Ad messages are dropped here; notifyAdMessage reports them separately.
        if (message != null && message.getAdvertisementOption() != null
            && !TextUtils.isEmpty(message.getAdvertisementOption().getAdPackage())) {
            return;
        }
        // On platforms that fail the capability check, the callback is told directly and no
        // broadcast is sent.
        if (!MinSdkChecker.isSupportSetDrawableSmallIcon()) {
            getCallback().onNotificationArrived(getContext(), MzPushMessage.fromMessageV3(message));
        } else {
            // Nothing is sent when the target package's process is not running.
            if (MzSystemUtils.isRunningProcess(getContext(), message.getUploadDataPackageName())) {
                DebugLogger.i(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern() + message.getUploadDataPackageName());
                Intent intent = new Intent();
                // When the target supports it, the message is sent as a serialized string;
                // otherwise the MessageV3 object itself goes in the extra.
                if (MinSdkChecker
                    .isSupportTransmitMessageValue(context, message.getUploadDataPackageName())) {
                    String messageStr = MessageParser.serialize(message);
                    intent.putExtra(StringDecryptor._se_v1("").intern(), messageStr);
                } else {
                    intent.putExtra(StringDecryptor._se_v1("").intern(), message);
                }
                intent.putExtra(StringDecryptor._se_v1("").intern(),
                    StringDecryptor._se_v1("").intern());
                // The broadcast is addressed to the message's upload package, the same package
                // whose process was checked above.
                MzSystemUtils.sendMessageFromBroadcast(getContext(), intent,
                    StringDecryptor._se_v1("").intern(), message.getUploadDataPackageName());
            }
        }
    }
}
