/*
 * Holds one discovery list item, with its status and share-button codes as constants and its
 * creation time formatted for display.
 */
package cn.branolix.app.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发现信息适配器实体类
 */
public class MessageFindAdapterBean extends BaseBean {
    public static final int STATUS2_CONDUCT = 1;//进行中
    public static final int STATUS2_END = 2;//结束
    public static final int STATUS2_WAIT = 0;//等待
    public static final int SHARE_NO = 0;
    public static final int SHARE_YES = 1;

    private static final long serialVersionUID = 8591629958368719785L;
    public int status;//状态(0:等待,1:进行中,2:结束)
    public int shareButton; //是否显示分享按钮：0不显示，1显示
    public String title;
    public String url;
    public String image;
    public String label;//:标签
    public long addTimeStamp; //创建时间
    public String activityImage;//:右图
    public long id;

    public String formatTime() {
          // Formats in the default locale and time zone, so the same timestamp can show a
          // different hour on another device.
          SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
          return formater.format(new Date(addTimeStamp));
    }
}
