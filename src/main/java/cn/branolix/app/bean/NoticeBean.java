/*
 * Holds an important notice: its title, link and timestamp.
 */
package cn.branolix.app.bean;

/**
 * 重大通知
 */
public class NoticeBean extends BaseBean {
    public long addTimeStamp;
    public String url;
    public String title;
}
