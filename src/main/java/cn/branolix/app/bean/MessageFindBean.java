/*
 * Holds one page of discovery items along with the total count and the current page number.
 */
package cn.branolix.app.bean;

import java.util.List;

/**
 * 发现实体类
 */

public class MessageFindBean extends BaseBean {

    public List<MessageFindAdapterBean> list;
    public int totalCountl;
    public int currnetPage;
}
