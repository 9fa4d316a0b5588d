/*
 * One page of announcements with its page number and a total count.
 */
package cn.branolix.app.bean;

import java.util.List;

public class AnnouncementListBean extends BaseBean {

    public int currnetPage;
    public int totalCount;
    public List<AnnouncementBean> advertisementList;
}
