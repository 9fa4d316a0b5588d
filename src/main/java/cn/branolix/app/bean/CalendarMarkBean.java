/*
 * Serializable calendar page: a total count and its list of project entries.
 */
package cn.branolix.app.bean;

import java.util.List;

public class CalendarMarkBean extends BaseBean {

    public int totalCount;

    public List<CalendarMarkItemBean> project4FinancialCalendarList;


}
