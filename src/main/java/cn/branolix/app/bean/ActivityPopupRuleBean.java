/*
 * Serializable popup rule holding an id and a maximum show count.
 */
package cn.branolix.app.bean;

public class ActivityPopupRuleBean extends BaseBean {

    public int id;

    public int popupMaxTimes;

}
