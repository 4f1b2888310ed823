/*
 * Routes command response messages (type 4105) to the app callbacks held by the PushService
 * singleton. process casts the message, logs it and moves the work to a background thread. There,
 * handleResult picks a callback by command code and passes it the response code and, for some
 * commands, the content. A successful registration also stores the returned content as the
 * register ID on PushService before the callback sees it.
 */
package com.heytap.mcssdk.dispatch;

import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.utils.Utils;
import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 * 处理命令响应消息，处理的结果会在PushCallback、ISetAppNotificationCallBackService、
 * IGetAppNotificationCallBackService中进行回调。
 */
public class MessageDispatcher implements MessageProcessor {

    /**
     * Messages of any other type fall through without effect, and the cast assumes every type-4105
     * message is a CommandMessage.
     */
    @Override
    public void process(Context context, BaseMode message, IDataMessageCallBackService callBackService) {
        if (message == null) {
            return;
        }
        // 消息类型是4105，命令响应消息
        if (message.getType() == 4105) {
            final CommandMessage result = (CommandMessage) message;
            LogUtil.d(StringDecryptor._se_v1("").intern() + result.toString());
            ThreadUtil.executeOnBackground(new Runnable() {
                @Override
                public void run() {
                    // PushService.getInstance() is read when the task runs, not when process was
                    // called, so callbacks set in between are the ones used.
                    handleResult(result, PushService.getInstance());
                }
            });
        }
    }

    // 处理结果反映到各callback里面
    private void handleResult(CommandMessage result, PushService pushService) {
        if (result == null) {
            LogUtil.e(StringDecryptor._se_v1("").intern());
            return;
        }
        if (pushService == null) {
            LogUtil.e(StringDecryptor._se_v1("").intern());
            return;
        }
        // This early return covers every command, including 12316 to 12318, whose callbacks are
        // separate objects: without a push callback none of them is notified.
        if (pushService.getPushCallback() == null) {
            LogUtil.e(StringDecryptor._se_v1("").intern());
            return;
        }
        switch (result.getCommand()) {
            case 12289: {
                // 注册结果回调，如果成功，则保存registerId
                if (result.getResponseCode() == 0) {
                    pushService.setRegisterID(result.getContent());
                }
                pushService.getPushCallback().onRegister(result.getResponseCode(), result.getContent());
                break;
            }
            case 12298: {
                pushService.getPushCallback().onSetPushTime(result.getResponseCode(), result.getContent());
                break;
            }
            case 12290: {
                // 取消注册的回调
                pushService.getPushCallback().onUnRegister(result.getResponseCode());
                break;
            }
            case 12287: {
                // 错误的回调
                ICallBackResultService callBackResultService = pushService.getPushCallback();
                if (callBackResultService != null) {
                    callBackResultService.onError(result.getResponseCode(), result.getContent());
                }
                break;
            }
            case 12309: {
                // 判断Notification的开关状态的回调
                pushService.getPushCallback().onGetNotificationStatus(result.getResponseCode(), Utils.parseInt(result.getContent()));
                break;
            }
            case 12306: {
                // 判断Push的开关状态的回调
                pushService.getPushCallback().onGetPushStatus(result.getResponseCode(), Utils.parseInt(result.getContent()));
                break;
            }
            case 12316: {
                // 打开关闭Notification的回调
                ISetAppNotificationCallBackService setAppNotificationCallBackService = pushService.getPushSetAppNotificationCallBack();
                if (setAppNotificationCallBackService != null) {
                    setAppNotificationCallBackService.onSetAppNotificationSwitch(result.getResponseCode());
                }
                break;
            }
            case 12317: {
                // 打开关闭Notification的回调
                ISetAppNotificationCallBackService setAppNotificationCallBackService = pushService
                        .getPushSetAppNotificationCallBack();
                if (setAppNotificationCallBackService != null) {
                    setAppNotificationCallBackService.onSetAppNotificationSwitch(result.getResponseCode());
                }
                break;
            }
            case 12318: {
                // 获取Notification开启状态的回调
                int appNotificationStatus = 0;
                // A content that is null or not a plain integer makes parseInt throw, and the
                // status then stays 0; for example "1" gives 1 and "on" gives 0.
                try {
                    appNotificationStatus = Integer.parseInt(result.getContent());
                } catch (Exception e) {
                }
                IGetAppNotificationCallBackService getAppNotificationCallBackService = pushService
                        .getPushGetAppNotificationCallBack();
                if (getAppNotificationCallBackService != null) {
                    getAppNotificationCallBackService.onGetAppNotificationSwitch(result.getResponseCode(),
                            appNotificationStatus);
                }
                break;
            }
            // Unknown command codes are dropped without logging or any callback.
            default:
                break;
        }
    }
}
