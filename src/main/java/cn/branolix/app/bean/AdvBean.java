/*
 * Serializable advertisement entry holding a title, an image and a link.
 */
package cn.branolix.app.bean;

public class AdvBean extends BaseBean {
    private static final long serialVersionUID = 157719929012950186L;

    public String title;

    public String image;

    public String url;

}
