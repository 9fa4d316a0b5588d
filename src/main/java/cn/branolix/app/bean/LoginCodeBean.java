package cn.branolix.app.bean;

/**
 * 登录密码短信返回的实体类
 */
public class LoginCodeBean extends BaseBean {
    //{"code":"********"}
    public String code;
}
