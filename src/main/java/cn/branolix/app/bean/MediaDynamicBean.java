/*
 * Holds one media news item: title, subtitle, summary, image, content and a timestamp as text.
 */
package cn.branolix.app.bean;

/**
 * 媒体动态实体类
 */

public class MediaDynamicBean extends BaseBean {
    public String addTimeStamp;
    public String title;
    public String subtitle;
    public String image;
    public String summary;
    public int id;
    public String content;

}
