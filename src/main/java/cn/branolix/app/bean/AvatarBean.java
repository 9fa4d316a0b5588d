/*
 * Serializable holder for a single avatar URL.
 */
package cn.branolix.app.bean;

public class AvatarBean extends BaseBean {

    public String url;

}
