package com.heytap.msp.push.mode;

/**
 * 推送服务下发的一条消息，按类型交给各个处理器。
 */
public abstract class BaseMode {

    public abstract int getType();
}
