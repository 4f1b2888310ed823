package com.heytap.msp.push.callback;

/**
 * 获取应用通知开关状态的结果回调。
 */
public interface IGetAppNotificationCallBackService {

    void onGetAppNotificationSwitch(int code, int status);
}
