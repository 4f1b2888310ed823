package com.heytap.msp.push.callback;

/**
 * 注册、取消注册、推送时间、开关状态等命令的结果回调。
 */
public interface ICallBackResultService {

    void onRegister(int code, String registerId);

    void onUnRegister(int code);

    void onSetPushTime(int code, String pushTime);

    void onError(int code, String message);

    void onGetNotificationStatus(int code, int status);

    void onGetPushStatus(int code, int status);
}
