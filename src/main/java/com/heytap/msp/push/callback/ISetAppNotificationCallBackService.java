package com.heytap.msp.push.callback;

/**
 * 打开或关闭应用通知的结果回调。
 */
public interface ISetAppNotificationCallBackService {

    void onSetAppNotificationSwitch(int code);
}
