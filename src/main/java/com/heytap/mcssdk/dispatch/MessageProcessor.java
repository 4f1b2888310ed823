package com.heytap.mcssdk.dispatch;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

/**
 * 消息处理器：每个处理器只处理自己的消息类型。
 */
public interface MessageProcessor {

    void process(Context context, BaseMode message, IDataMessageCallBackService callBackService);
}
