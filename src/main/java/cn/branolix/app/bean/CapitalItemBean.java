/*
 * Single capital record whose type and status codes choose its icon, title, status text and
 * colors.
 */
package cn.branolix.app.bean;

import cn.branolix.app.R;

import unnamed.RemindNotifier;

public class CapitalItemBean extends BaseBean {
    private static final long serialVersionUID = 157719929012950186L;

    public int id;
    public int type;
    public long addTimeStamp;
    public String amount;
    public int status;
    public long targetId;

    /**
     * Types 1 to 4 each pick their own drawable; type 5 and any unlisted type keep the withdraw
     * icon.
     */
    public int getRes() {
        int ret = R.drawable.withdraw_record;
        if (type == 1) {
            ret = R.drawable.recharge_record;
        } else if (type == 2) {
            ret = R.drawable.back_money;
        } else if (type == 3) {
            ret = R.drawable.reward_record;
        } else if (type == 4) {
            ret = R.drawable.investment_record_logo;
        } else if (type == 5) {
            ret = R.drawable.withdraw_record;
        }
        return ret;
    }

    public String getTitle() {
        // Unlisted types give an empty title.
        String title = "";
        if (type == 1) {
            title = "充值";
        } else if (type == 2) {
            title = "回款";
        } else if (type == 3) {
            title = "奖励";
        } else if (type == 4) {
            title = "投资";
        } else if (type == 5) {
            title = "提现";
        }
        return title;
    }

    public String getAddTime(){
        // A non-positive timestamp gives an empty string.
        if(addTimeStamp <= 0) {
            return "";
        }
        return RemindNotifier.formatTime(addTimeStamp);
    }


    /**
     * Only types 1, 4 and 5 produce status text. For all three, status 1 gives the bank-processing
     * text and status 3 a failure text naming the type; every other pair gives empty. Example:
     * type 4 with status 3 gives the investment-failure text.
     */
    public String getBankStatus(){
        String bankStatus = "";
        if (type == 1) {
            if(status == 1){
                bankStatus = "银行处理中";
            }else if(status == 3){
                bankStatus = "充值失败";
            }
        }else if (type == 4) {
            if(status == 1){
                bankStatus = "银行处理中";
            }else if(status == 3){
                bankStatus = "投资失败";
            }
        }else if (type == 5) {
            if(status == 1){
                bankStatus = "银行处理中";
            }else if(status == 3){
                bankStatus = "提现失败";
            }
        }
        return bankStatus;
    }

    /**
     * Status 1 and status 3 each get their own color; every other status keeps the default.
     */
    public String getColor(){
        String color = "#222222";
        if(status == 1){
            color = "#4A82E1";
        }else if(status == 3){
            color = "#ff8000";
        }else{
            color = "#222222";
        }
        return color;
    }

    public String getAmountColor(){
        // Only status 2 switches the amount color; every other status keeps the default.
        String color = "#999999";
        if(status == 2){
            color = "#222222";
        }else{
            color = "#999999";
        }
        return color;
    }

}
