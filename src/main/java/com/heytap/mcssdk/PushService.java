package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.dispatch.DataMessageHandler;
import com.heytap.mcssdk.dispatch.MessageDispatcher;
import com.heytap.mcssdk.dispatch.MessageProcessor;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

/**
 * 保存应用的回调和注册ID；把推送服务发来的Intent读成消息，交给各个处理器。
 */
public class PushService {
    private static final PushService INSTANCE = new PushService();

    private final MessageProcessor[] processors = {new DataMessageHandler(), new MessageDispatcher()};
    private ICallBackResultService pushCallback;
    private IDataMessageCallBackService dataMessageCallBack;
    private ISetAppNotificationCallBackService pushSetAppNotificationCallBack;
    private IGetAppNotificationCallBackService pushGetAppNotificationCallBack;
    private String registerID;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public void setPushCallback(ICallBackResultService pushCallback) {
        this.pushCallback = pushCallback;
    }

    public ICallBackResultService getPushCallback() {
        return pushCallback;
    }

    public void setDataMessageCallBack(IDataMessageCallBackService dataMessageCallBack) {
        this.dataMessageCallBack = dataMessageCallBack;
    }

    public void setPushSetAppNotificationCallBack(ISetAppNotificationCallBackService callBack) {
        this.pushSetAppNotificationCallBack = callBack;
    }

    public ISetAppNotificationCallBackService getPushSetAppNotificationCallBack() {
        return pushSetAppNotificationCallBack;
    }

    public void setPushGetAppNotificationCallBack(IGetAppNotificationCallBackService callBack) {
        this.pushGetAppNotificationCallBack = callBack;
    }

    public IGetAppNotificationCallBackService getPushGetAppNotificationCallBack() {
        return pushGetAppNotificationCallBack;
    }

    public void setRegisterID(String registerID) {
        this.registerID = registerID;
    }

    public String getRegisterID() {
        return registerID;
    }

    /**
     * 消息类型在extra "type"里：4103透传消息，4105命令响应；其他类型不是消息。
     */
    public void processIntent(Context context, Intent intent) {
        BaseMode message = null;
        switch (intent.getIntExtra("type", 0)) {
            case 4103:
                message = new DataMessage(intent.getIntExtra("msgCommand", 0), intent.getIntExtra("notifyID", 0),
                        intent.getStringExtra("taskID"), intent.getStringExtra("statisticsExtra"),
                        intent.getStringExtra("eventID"));
                break;
            case 4105:
                message = new CommandMessage(intent.getIntExtra("command", 0), intent.getStringExtra("content"),
                        intent.getIntExtra("code", 0));
                break;
            default:
                break;
        }
        for (MessageProcessor processor : processors) {
            processor.process(context, message, dataMessageCallBack);
        }
    }
}
