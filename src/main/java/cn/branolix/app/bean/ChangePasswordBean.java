/*
 * Serializable response carrying a single tip text.
 */
package cn.branolix.app.bean;

public class ChangePasswordBean extends BaseBean {



    public String tip;

}
