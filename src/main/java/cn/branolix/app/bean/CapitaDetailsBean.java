/*
 * Serializable capital record detail with helpers for its time and bank label.
 */
package cn.branolix.app.bean;

import unnamed.RemindNotifier;

public class CapitaDetailsBean extends BaseBean {
    

    public long addTimeStamp;
    public String amount;
    public String bankCode;
    public String bankName;
    public String couponAmount;
    public String investMoney;
    public String projectTitle;
    public String rechargeNo;
    public String rewardType;
    public int status;
    public String type;

    public String getAddTime(){
        // A timestamp of zero or less gives an empty string instead of a formatted time.
        if(addTimeStamp <= 0) {
            return "";
        }
        return RemindNotifier.formatTime(addTimeStamp);
    }

    public String getBankLastName(){

        // Name followed by the code in parentheses.
        return bankName+"("+bankCode+")";
    }

}
