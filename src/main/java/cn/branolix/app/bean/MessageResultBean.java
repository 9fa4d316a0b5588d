/*
 * Holds a personal message group that is stored through the luki database annotations and parsed
 * with Gson, with its entries in pmList as MessageBean items. statusRes and descDisplay turn the
 * read and open state into a drawable id and summary text. MessageBean maps its type2 code to an
 * icon.
 */
package cn.branolix.app.bean;

import cn.branolix.app.R;

import com.google.gson.annotations.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 个人信息实体类
 */
@TableVersion(74)
public class MessageResultBean extends BaseBean {

    private static final long serialVersionUID = 8591629958368719785L;

    @Expose
    @com.luki.x.db.annotation.Expose
    public boolean isOpen;

    @Unique
    public long id;

    @com.luki.x.db.annotation.Expose
    public List<MessageBean> pmList;

    @Expose
    public int isRead; //是否已读

    @Expose
    @com.luki.x.db.annotation.Expose
    public long addTime;

    public int statusRes(){
        // isRead 0 gives the open drawable, and any other value, not only 1, gives the closed one.
        return isRead == 0 ? R.drawable.find_message_status_open : R.drawable.find_message_status_close;
    }

    public String descDisplay() {
        // Only the first entry of pmList is shown: when open its description is used, otherwise
        // its summary with "..." appended. A null text shows as "null".
        if (pmList == null || pmList.isEmpty()) return "暂无描述";
        return (isOpen ? "" + pmList.get(0).description:
                pmList.get(0).summary + "...");
    }

    @TableVersion(74)
    public static class MessageBean extends BaseBean {
        private static final long serialVersionUID = -8491958076627526754L;

        public static final int SHARE_NO = 0;
        public static final int SHARE_YES = 1;

        public static final String STATUS2_CONDUCT = "1";
        public static final String STATUS2_END = "2";
        public static final String STATUS2_WAIT = "0";

        @Unique
        public long id;
        /**
         * Defaults to 1, so an instance whose type2 is never set gets the activity icon from
         * imgRes.
         */
        public int type2 = 1; //消息类型2:1:活动,2:知识,3:公告,4:终止
        public long addTime;
        @com.luki.x.db.annotation.Expose
        public boolean hasComment;
        public String url;
        public String title;
        public String summary;
        public String iconImg;//类型图片
        public String labelImg;//标签图片
        public int shareButton; //是否显示分享按钮：0不显示，1显示
        public int catInvCount;
        public int mpraiseCount;//媒体口碑条数
        public String status2;//:是否公布（null:没有，0:等待，1:进行中，2:结束)
        public int praiseCount;//给 投资经验点赞 显示个数
        public String description;

        public String formatTime() {
             SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
             return formater.format(new Date(addTime));
        }

        public int imgRes() {
            final int defaultRes = R.drawable.trans;
            // Codes 1 to 4 map to their icons; any other code returns R.drawable.trans.
            switch (type2) {
                case 1://活动
                    return R.drawable.find_activities;
                case 2://知识
                    return R.drawable.find_knowledge;
                case 3://公告
                    return R.drawable.find_notice;
                case 4://终止
                    return R.drawable.find_end;
                default://其他
                    return defaultRes;
            }
        }
    }
}
