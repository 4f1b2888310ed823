package com.heytap.mcssdk.mode;

import com.heytap.msp.push.mode.BaseMode;

/**
 * 命令响应消息（类型4105）：命令、内容和结果码。
 */
public class CommandMessage extends BaseMode {
    private final int command;
    private final String content;
    private final int code;

    public CommandMessage(int command, String content, int code) {
        this.command = command;
        this.content = content;
        this.code = code;
    }

    @Override
    public int getType() {
        return 4105;
    }

    public int getCommand() {
        return command;
    }

    public String getContent() {
        return content;
    }

    public int getResponseCode() {
        return code;
    }

    @Override
    public String toString() {
        return "command=" + command + ", content=" + content + ", code=" + code;
    }
}
