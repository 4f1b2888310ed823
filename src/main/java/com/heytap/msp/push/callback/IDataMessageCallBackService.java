package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

/**
 * 应用接收透传消息的回调。
 */
public interface IDataMessageCallBackService {

    void processMessage(Context context, DataMessage message);
}
