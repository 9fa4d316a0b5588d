/*
 * Holds a description and the isAwards integer flag.
 */
package cn.branolix.app.bean;

public class Lotter extends BaseBean {

    public String desc;

    public int isAwards;
}
