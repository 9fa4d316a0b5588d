/*
 * Serializable holder for an image address, a title and a target URL.
 */
package cn.branolix.app.bean;

public class ActivityIconUrlInfo extends BaseBean {

    public String image;
    public String title;
    public String url;

}
