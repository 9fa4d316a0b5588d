/*
 * Holds a personal message stored through the luki database annotations, with helpers for its read
 * icon, time text and summary.
 */
package cn.branolix.app.bean;

import android.text.TextUtils;

import cn.branolix.app.R;

import com.google.gson.annotations.Expose;
import com.luki.x.db.annotation.TableVersion;
import com.luki.x.db.annotation.Unique;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 个人消息实体类
 */
@TableVersion(74)
public class PersonMessage  extends BaseBean{

    //是否为个人消息
    public boolean ispersonMessage;
    @Unique
    public long id;
    public String title;
    public String content;
    public long addTimeStamp;
    public boolean isOpen;

    @Expose
    public int isRead; //是否已读

    public int statusRes(){
        return isRead == 0 ? R.drawable.find_message_status_open : R.drawable.find_message_status_close;
    }

    public String formatTime() {
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
        return formater.format(new Date(addTimeStamp));
    }

    public String descDisplay() {
        // Null or empty content gives "暂无描述". When open, the full text is shown; otherwise text
        // longer than 70 characters shows its first 50 plus "...", e.g. 80 characters become 50
        // plus "..." while 60 stay whole.
        return !TextUtils.isEmpty(content) ?
                (isOpen ? content :
                        (content.length() > 70 ?
                                content.substring(0, 50) + "..." : content)) : "暂无描述";
    }
}
