package cn.branolix.app.bean;

/**
 * A coupon named in a server answer (WithdrawalTipInfo.coupons); the calendar screen keeps a list of
 * them. No field of it is read.
 */
public class CouponsInfo extends BaseBean {
}
