package cn.branolix.app.bean;

/**解绑银行卡*/
public class UnBindCard extends  BaseBean{

    //  0：未绑定
    //1：已绑定
    //2：未认证
    public int status;
}
