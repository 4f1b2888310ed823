/*
 * Receives pushed data messages and works on them on a background thread. A cancel command removes
 * a posted notification and reports a statistics event for it. Any other message is handed to the
 * app's data-message callback. process checks the type and the command flag, cancelNotification
 * cancels by notify ID and then calls reportStatistics.
 */
package com.heytap.mcssdk.dispatch;

import android.app.NotificationManager;
import android.content.Context;

import apkmanager.stringen.v1.StringDecryptor;

import com.heytap.mcssdk.utils.LogUtil;
import com.heytap.mcssdk.utils.ThreadUtil;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 处理应用服务端透传消息和透传消息的取消。
 */
public class DataMessageHandler implements MessageProcessor {

    // 取消透传消息的命令标志
    private static final int COMMAND_FLAG = 1;


    /**
     * Messages that are null or not of type 4103 are ignored. Nothing runs when callBackService is
     * null, so a cancel command also needs a callback to be supplied.
     */
    @Override
    public void process(final Context context, BaseMode message,
                          final IDataMessageCallBackService callBackService) {
        if (message == null) {
            return;
        }
        // 透传消息的类型是4103
        if (message.getType() == 4103) {
            // 转一下DataMessage类型
            final DataMessage dataMessage = (DataMessage) message;
            if (callBackService != null) {
                // The command check and both branches run off the calling thread, so process
                // returns before either is done.
                ThreadUtil.executeOnBackground(new Runnable() {
                    @Override
                    public void run() {
                        // msgCommand为取消标志时，取消通知栏并统计信息；否则回调给应用
                        if (dataMessage.getMsgCommand() == COMMAND_FLAG) {
                            cancelNotification(context, dataMessage);
                        } else {
                            callBackService.processMessage(context, dataMessage);
                        }
                    }
                });
            }
        }
    }

    /**
     * 取消消息通知栏的展示
     */
    private void cancelNotification(Context context, DataMessage dataMessage) {
        if (context == null) {
            LogUtil.d(StringDecryptor._se_v1("").intern());
            return;
        }
        // 接下来进行透传消息的取消操作
        LogUtil.d(StringDecryptor._se_v1("").intern() + dataMessage
                .getStatisticsExtra() + StringDecryptor._se_v1("").intern()
                + dataMessage.getNotifyID() + StringDecryptor._se_v1("")
                .intern() + dataMessage.getTaskID());
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(StringDecryptor._se_v1("").intern());
        // The notify ID must match the ID the notification was posted with, or cancel removes
        // nothing; statistics are reported in either case.
        notificationManager.cancel(dataMessage.getNotifyID());
        reportStatistics(context, dataMessage);
    }

    /**
     * 取消消息时的统计数据上报
     */
    private void reportStatistics(Context context, DataMessage message) {
        Map<String, List<DataMessage>> messageList = new HashMap<String, List<DataMessage>>();
        List<DataMessage> msgTemp = new ArrayList<DataMessage>();
        msgTemp.add(message);
        // The map holds exactly one entry: the message's event ID mapped to a list containing only
        // this message.
        messageList.put(message.getEventId(), msgTemp);
        StatisticUtils.statisticEvent(context, messageList);
    }

}
