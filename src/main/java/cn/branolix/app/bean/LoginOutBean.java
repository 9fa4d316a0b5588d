/*
 * Holds the tip text returned when the user logs out.
 */
package cn.branolix.app.bean;

/**
 * 退出登陆实体类
 */
public class LoginOutBean  extends BaseBean{
    public String tip;
}
