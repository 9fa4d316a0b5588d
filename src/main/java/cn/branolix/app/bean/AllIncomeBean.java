/*
 * Serializable wrapper around a list of IncomeBean entries.
 */
package cn.branolix.app.bean;

import java.util.List;

public class AllIncomeBean extends BaseBean {

    public List<IncomeBean> list;
}
