/*
 * Models one coupon and turns its fields into display text and checks. Amount and day limits
 * become range strings ("a~b", "≥a", "≤b" or unlimited), with AppUtils.isUnlimited marking an open
 * bound. couponType picks the title, unit and condition text, and status picks a stamp drawable.
 * isAmountMatched and couponsIsAvailabile test an investment amount and the time left against the
 * coupon.
 */
package cn.branolix.app.bean;

import cn.branolix.app.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppUtils;

/**优惠券数据模型*/
public class TicketDetailBean  extends BaseBean{
    /*整型
            1 加息券
            2 投资红包
            3 代金券*/
    public int couponType;
    /**代金券使用说明 ：如果前端传入投资金额小于amountLowerLimit，显示出来
     *
     amountLowerLimit 投资金额下限
     amountUpperLimit  投资金额上限
     如果都无限制，显示”无限制”
     两者都有值 显示 "投资金额：amountLowerLimit元~amountUpperLimit元"
     下限有值，上限无限制 显示 "投资金额：≥amountLowerLimit元"
     下限无限制，上限有值 显示 "投资金额：≤amountUpperLimit元"
     */
    public int amountLowerLimit;
    public int amountUpperLimit;
    /**券状态 2 已使用 3 已失效*/
    public int status;
    /**产品期限 dayLowerLimit>0 && dayUpperLimit<0 产品期限：≥dayLowerLimit天
     dayLowerLimit<0 && dayUpperLimit>0 产品期限：≤dayUpperLimit天
     dayLowerLimit>0 && dayUpperLimit>0 产品期限：dayLowerLimit天~dayUpperLimit天
     dayLowerLimit<0 && dayUpperLimit<0 产品期限：无限制*/
    public int dayUpperLimit;
    public int dayLowerLimit;
    /**券的ID*/
    public int id;
    /**失效时间*/
    public long expireTime;
    /** 标题*/
    public String title;
    /**
     * 获取时间
     * >0表示已领取
     * 否则待领取*/
    public long gainTime;
    public long startTime;
    public long endTime;
    /**红包描述*/
    public String desc;
    /**
     * 赠送金额（红包券、返现券）*/
    public double amount;
    /**赠送利率*/
    public double rate;
    /**兑换码*/
    public String redemptionCode;
    /**tags 券标签*/
    public String tags;
    /**券描述*/
    public String brief;
    /**券图片*/
    public String image;
    /**红包金额*/
    public String value;
    public TicketDetailBean() {
    }

    /**
     * transient keeps the formatter out of serialised state. It groups thousands, so 10000 becomes
     * 10,000.
     */
    private transient DecimalFormat df = new DecimalFormat("#,###");

    public TicketDetailBean(int id, String title){
        this.id = id;
        this.title = title;
    }

    //剩余不少于264个小时或已失效时不显示
    public boolean couponsIsAvailabile(long currentTimeMillis){
        // canUseTime is whole hours left and shouldAddTime is whole seconds left, both truncated
        // by integer division.
        long canUseTime = (expireTime - currentTimeMillis)/(1000*60*60);
        long shouldAddTime = (expireTime - currentTimeMillis)/1000;
        // For example, 263.9 hours left counts as 263 and the coupon shows, while 0.5 s left gives
        // shouldAddTime 0 and it does not.
        if (canUseTime >= 264 || shouldAddTime <= 0) {
            return false;
        }else {
            return true;
        }
    }

    public String fromAmountLowerLimit(){
        String uLimite = "";
        // For example, lower 1000 and upper 50000 give 投资金额：1,000元~50,000元.
        if (amountLowerLimit > 0 && amountUpperLimit > 0){
            uLimite =INVESTMENT_MOUNT + df.format(amountLowerLimit) + "元" +
                    "~" + df.format(amountUpperLimit) + "元";
        }else if (amountLowerLimit > 0 && AppUtils.isUnlimited(amountUpperLimit)){
            uLimite = INVESTMENT_MOUNT + "≥"+ df.format(amountLowerLimit) +"元";
        }else if (AppUtils.isUnlimited(amountLowerLimit) && amountUpperLimit > 0){
            uLimite = INVESTMENT_MOUNT + "≤"+ df.format(amountUpperLimit)+"元";
        }else{
            uLimite = INVESTMENT_MOUNT + "无限制";
        }

        return uLimite;
    }

    public int imgStatus(){
        // -1 means no stamp, for any status other than 2 (used) or 3 (expired).
        int img = -1;
        switch (status){
            case 2:
                img = R.drawable.ticket_used;
                break;
            case 3:
                img = R.drawable.ticket_expired;
                break;
        }

        return img;
    }

    public String fromTitleType(){
        String title = "";
        switch (couponType){
            case 1:
                title = "加息券";
                break;
            case 2:
                title = "返现券";
                break;
            case 3:
                title = "抵用券";
                break;
            default:
                ;break;
        }

        return title;
    }

    /**
     * Only types 1 and 3 produce a condition; any other type returns an empty string. For example,
     * type 3 with amountLowerLimit 500 gives 购买现金大于500元.
     */
    public String formatCon(){
        String amountStr = "";
        switch (couponType){
            case 1:
                amountStr = String.format("产品期限要大于%d天", dayLowerLimit);
                break;
            case 3:
                amountStr = String.format("购买现金大于%d元", amountLowerLimit);
                break;
        }
        return amountStr;
    }

    private static final String INVESTMENT_MOUNT = "投资金额：";
    private static final String PRODUCT_TIME = "产品期限：";

    public String getEndTime(){
        // expireTime is epoch milliseconds as passed to Date; a value of 0 or less yields an empty
        // string.
        if (expireTime > 0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return "失效时间："+sdf.format(new Date(expireTime));
        }
        return "";
    }
    public String getStartTime(){
        if (startTime > 0){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            return "生效时间："+sdf.format(new Date(startTime));
        }
        return "";
    }

    /**
     * The argument decides, not the couponType field: type 1 gets %, and every other value gets 元.
     */
    public String getUnit(int couponsType){
        String uEndString = "";
        if (couponsType == 1){
            uEndString = "%";
        }else{
            uEndString = "元";
        }

        return uEndString;
    }
    public String getProductTime(){
        // A local formatter is built here, so this method does not depend on the df field.
        DecimalFormat df = new DecimalFormat("#,###");
        String uLimite = "";
        if (dayLowerLimit > 0 && dayUpperLimit > 0){
            uLimite = PRODUCT_TIME + df.format(dayLowerLimit) + "天" +
                    "~" + df.format(dayUpperLimit) + "天";
        }else if (dayLowerLimit > 0 && AppUtils.isUnlimited(dayUpperLimit) ){
            uLimite = PRODUCT_TIME + "≥"+ df.format(dayLowerLimit) +"天";
        }else if (AppUtils.isUnlimited(dayLowerLimit) && dayUpperLimit > 0){
            uLimite = PRODUCT_TIME + "≤"+ df.format(dayUpperLimit)+"天";
        }else{
            uLimite = PRODUCT_TIME + "无限制";
        }

        return uLimite;
    }

    /**
     * Trace with lower 1000 and upper 5000: 500 fails the lower bound, 3000 passes and 6000 fails.
     * If upper is 0 or accepted by isUnlimited, only the sign and the lower bound are checked.
     */
    public boolean isAmountMatched(double investAmount){

        if (investAmount < 0) {
            return false;
        }

        if (investAmount < amountLowerLimit) {
            return false;
        }

        if (!AppUtils.isUnlimited(amountUpperLimit) && amountUpperLimit > 0) {
            return  !(investAmount > amountUpperLimit);
        }

        return true;
    }

    /**是否加息券*/
    public boolean isIncreaseRateTicket() {
        return this.couponType == 1;
    }

    /**是否是红包券*/
    public boolean isRedPacketTicket(){
        return  this.couponType == 2;
    }

    public String getTag(){
        // A null tags value is concatenated as the text null.
        return "适用标签：" + tags;
    }
}
