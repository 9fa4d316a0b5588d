/*
 * Serializable result carrying a message, an invest flag and an available amount.
 */
package cn.branolix.app.bean;

public class AvailableAmountBean extends BaseBean {

    public String msg;
    public int canInvest;
    public double availableAmount;
}
