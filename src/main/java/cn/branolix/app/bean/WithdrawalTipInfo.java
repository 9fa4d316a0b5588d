/*
 * Carries the isTip flag, the tip text and a list of CouponsInfo entries.
 */
package cn.branolix.app.bean;

import java.util.List;

public class WithdrawalTipInfo extends BaseBean {
    public int isTip;
    /**
     * 提示信息
     */
    public String tip;

    public List<CouponsInfo> coupons;
}
