/*
 * Holds a page of coupon records plus the server's current time from the same response.
 */
package cn.branolix.app.bean;

import java.util.List;

public class TicketBean extends  BaseBean{

     public List<TicketDetailBean> records;
     /**服务器当前时间*/
     public long currentTime;
}
