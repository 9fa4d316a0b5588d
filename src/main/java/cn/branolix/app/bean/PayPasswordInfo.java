/*
 * Holds the tip text returned for a pay password request.
 */
package cn.branolix.app.bean;

/**
 * 支付密码信息类
 */

public class PayPasswordInfo extends BaseBean{

    public String tip;
}
