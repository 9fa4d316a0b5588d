/*
 * Holds a list of personal messages together with a total count.
 */
package cn.branolix.app.bean;

import java.util.List;

/**
 * 未读个人信息条数实体类
 */

public class MessageCountBean extends BaseBean{
    public List<PersonMessage> messageList;
    public int totalCount;
}
