/*
 * Holds the total number of personal messages and the highest message id.
 */
package cn.branolix.app.bean;

/**
 * 个人消息汇总描述类
 */

public class Messageinfo extends BaseBean {
    public int totalCount;
    public int maxMessageId;

}
