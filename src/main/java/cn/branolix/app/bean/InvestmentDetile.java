/*
 * Wraps a list of InvestmentBean records; the list is null until it is set.
 */
package cn.branolix.app.bean;

import java.util.List;

/**
 * 投资详情实体类
 */
public class InvestmentDetile extends BaseBean {
    public List<InvestmentBean> records;
}
