package cn.branolix.app.bean;

/**用户状态实体*/
public class UserStatus  extends BaseBean{
    /**
     *  实名认证：0 未认证／１表示已认证
     */
    public int status;
}
