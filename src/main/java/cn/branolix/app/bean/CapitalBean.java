/*
 * One page of capital records with its page number and a total count.
 */
package cn.branolix.app.bean;

import java.util.List;

public class CapitalBean extends BaseBean {
    private static final long serialVersionUID = 157719929012950186L;

    public int currnetPage;
    public int totalCount;
    public List<CapitalItemBean> userAccountRecordList;
}
