/*
 * Pairs a message type with a message count; unlike the other beans, it does not extend BaseBean.
 */
package cn.branolix.app.bean;

/**
 * 系统信息类
 */
public class MessageRxInfo {

    public int messageType;

    public int messageCount;

    public MessageRxInfo() {

    }

    public MessageRxInfo(int messageType, int messageCount) {
        this.messageType = messageType;
        this.messageCount = messageCount;
    }
}
