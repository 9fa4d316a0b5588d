/*
 * Serializable account totals: invested, overall, available, pending interest and frozen amounts.
 */
package cn.branolix.app.bean;

public class AssetTotal extends BaseBean {


    public double investTotal;
    public double total;
    public double available;
    public double waitInterest;
    public double freeze;

}
