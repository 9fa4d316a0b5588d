/*
 * Response listing a user's signed bank agreements, with status, signature fields, a count and
 * BankBean entries; each BankBean derives its icon, masked card text and card-type label from its
 * own fields.
 */
package cn.branolix.app.bean;

import cn.branolix.app.R;
import cn.branolix.app.StoneApp;

import com.luki.x.util.WidgetUtils;

import java.io.Serializable;
import java.util.List;

public class BankResultBean extends BaseBean {

    private static final long serialVersionUID = -2929599284313714157L;

    public String ret_code;

    public String ret_msg;

    public String sign_type;

    public String sign;

    public String user_id;

    public String count;

    public List<BankBean> agreement_list;

    public static class BankBean implements Serializable {

        private static final long serialVersionUID = -7448942765543020090L;

        public String payType;

        public String bankCardNo;

        public String bankName;

        public String acctName;

        public String bankCode;

        public String areaId;

        public String area;

        public String bankAddress;

        public String requestid;

        public String idNo;

        public int isNeedPerfect;

        public long id;
        
        public int payChannel;
        public String noAgree;//已签约的协议号

        public int cardRes() {
            // Resolves a drawable named "bank_" plus bankCode, passing R.drawable.bank_default as
            // the default resource.
            return WidgetUtils.getRes(StoneApp.getInstance(), R.drawable.bank_default, "bank_" + bankCode, WidgetUtils.ResType.DRAWABLE);
        }

        public String cardTypeString() {
            String cardLast = cardLastString();
            if("3".equals(payType) ){
                return "尾号" +cardLast +"　信用卡";
            }else if("2".equals(payType)){
                return "尾号" +cardLast +"　储蓄卡";
            }else{
                return "尾号" +cardLast +"　储蓄卡";
            }
        }
        
        public String cardPayString(){
            String cardLast = cardLastString();
            String temp="";
            String ff="#999999";
            
            // A null bankName is appended as the text "null", as string concatenation does.
            temp+=bankName;
            
            temp +=("<FONT COLOR='" + ff + "'>");
            
            temp +="(尾号"+cardLast+")";
            
            
            return temp;
        }

        /**
         * 得到银行卡号最后的四位
         * 
         * @return 卡号最后四位，卡号为空或不足五位时返回空字符串
         */
        public String cardLastString() {
            final int pos = 4;
            String temp = "";
            int len = 0;

            if (bankCardNo != null) {
                len = bankCardNo.length();
                // E.g. "6222021234" gives "1234", while a number of exactly four characters gives
                // "" because the length must exceed pos.
                if (len > pos) {
                    temp = bankCardNo.substring(len - pos, len);
                }
            }

            return temp;
        }

        public String cardType() {
            if ("3".equals(payType)) {
                return "信用卡";
            } else if ("2".equals(payType)) {
                return "储蓄卡";
            } else {
                return "储蓄卡";
            }
        }
        
        public boolean isBankCard(){
            // Channels 3 and 4 count as non-card payment; every other value, including the default
            // 0, counts as a bank card.
            return (payChannel != 3 && payChannel != 4);
        }
    }

}
