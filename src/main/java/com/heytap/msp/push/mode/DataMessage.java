package com.heytap.msp.push.mode;

/**
 * 透传消息（类型4103）。
 */
public class DataMessage extends BaseMode {
    private final int msgCommand;
    private final int notifyID;
    private final String taskID;
    private final String statisticsExtra;
    private final String eventId;

    public DataMessage(int msgCommand, int notifyID, String taskID, String statisticsExtra, String eventId) {
        this.msgCommand = msgCommand;
        this.notifyID = notifyID;
        this.taskID = taskID;
        this.statisticsExtra = statisticsExtra;
        this.eventId = eventId;
    }

    @Override
    public int getType() {
        return 4103;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getEventId() {
        return eventId;
    }
}
