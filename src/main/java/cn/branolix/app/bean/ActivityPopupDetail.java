/*
 * Serializable popup content with an image, a link, a title and a summary, plus two named type
 * codes.
 */
package cn.branolix.app.bean;

public class ActivityPopupDetail extends BaseBean {

    public static final int ActivityPopupannouncement = 5;

    public static final int ActivityPopupexercise = 6;


    public String image;
    public String url;
    public String title;
    public String summary;
}
