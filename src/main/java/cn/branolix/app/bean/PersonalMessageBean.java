/*
 * Holds a simple message with its read flag, content, action code, link and extra text, plus
 * display helpers.
 */
package cn.branolix.app.bean;

import cn.branolix.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 发现简单接口实体类
 */

public class PersonalMessageBean extends BaseBean {

    private static final long serialVersionUID = -4025188515420327195L;
    public int isRead; //是否已读
    public String content;
    public long addTime;
    public int action;
    public String url;
    public String ext;
    public int id;

    public String formatTime() {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        return formater.format(new Date(addTime));
    }

    public String descDisplay() {
        // Returns content as it is, with no fallback, so the result can be null.
        return content;
    }

    public int statusRes(){
        // isRead 0 gives the open drawable; any other value gives the closed one.
        return isRead == 0 ? R.drawable.find_message_status_open : R.drawable.find_message_status_close;
    }

}
