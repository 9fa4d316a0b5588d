/*
 * Serializable response carrying a single code string.
 */
package cn.branolix.app.bean;

public class ChangePasswordCodeBean extends BaseBean {

    public String code;
}
