package cn.branolix.app.bean;

/**
 * Declares no members of its own; everything comes from BaseBean.
 */
public class CheckId extends BaseBean {

}
