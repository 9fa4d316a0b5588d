/*
 * Adds only a description string to the fields BaseBean provides.
 */
package cn.branolix.app.bean;

public class FundBean extends BaseBean {
    public String description;
}
