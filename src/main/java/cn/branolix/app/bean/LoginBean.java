/*
 * Holds what a login returns: the token, the user's identity and profile fields, and details of
 * the login type.
 */
package cn.branolix.app.bean;

import com.luki.x.db.annotation.TableVersion;

/**
 * 登陆实体类
 */
@TableVersion(74)
public class LoginBean extends BaseBean {
    private static final long serialVersionUID = -6496183148039203930L;

    public String token;
    public String mobile;
    public int status;
    public long userId;
    public String username;
    public String avatar;
    public String loginTypeTip;
    public int loginType;
}
