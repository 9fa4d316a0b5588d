/*
 * Static checks run before a purchase or a wallet operation. Each check stops at its first failing
 * condition, shows a toast for it, and returns false; it returns true only when every condition
 * passes.
 */
package cn.branolix.app.model;

import android.text.TextUtils;

import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.TicketDetailBean;
import unnamed.ToastUtils;
import cn.branolix.app.widget.ChooseBankDialog;

import java.math.BigDecimal;

/**
 * 作用：投资信息校验
 */
public class InvestConditionValidate {

    /**
     * 购买金额校验
     */
    public static boolean validateMoney(String mMoney, ProjectBean mProject) {
        boolean bSucc = false;

        if (TextUtils.isEmpty(mMoney)) {
            ToastUtils.show("请输入金额");
        } else {
            long nMoney;
            try {
                // Only whole numbers parse; "100.5" or "abc" is rejected here with a format
                // message.
                nMoney = parseLongMonemy(mMoney);
            } catch (NumberFormatException e) {
                ToastUtils.show("请输入正确的格式");
                return bSucc;
            }

            // The cap is moneyMax unless it is 0, and never more than the amount still available.
            // For example, moneyMax 5000 and able 3000 give 3000; moneyMax 0 and able 8000 give
            // 8000.
            long rmpMoney = (long) (mProject.moneyMax == 0 ? mProject.able : mProject.moneyMax);
            long maxMoney = Math.min(rmpMoney, (long) mProject.able);
            if (mMoney.length() == 0 || nMoney <= 0) {
                ToastUtils.show("请输入购买金额");
            } else if (nMoney > maxMoney) {
                ToastUtils.show("购买金额不能超过" + maxMoney + "元");
            } else if (mProject.moneyMin > 0 && nMoney % mProject.moneyMin != 0) {
                ToastUtils.show("购买金额只能是" + mProject.moneyMin + "的整数倍");
            } else {
                bSucc = true;
            }
        }
        return bSucc;
    }

    public static long parseLongMonemy(String money) throws NumberFormatException {
        return Long.parseLong(money);
    }

    /**
     * 优惠券条件校验
     */
    public static boolean ticketValidate(TicketDetailBean mTicketDetailBean, String money) {
        // A non-integer string throws NumberFormatException here, because the parse is not caught
        // in this method.
        long nMoney = parseLongMonemy(money);

        //选择优惠券
        if (mTicketDetailBean != null
                && (mTicketDetailBean.couponType == 2 || mTicketDetailBean.couponType == 1)
                && !ticketMoneyAmountLimitValidate(nMoney, mTicketDetailBean)) {
            ToastUtils.show("投资金额不符券的使用条件");
            return false;
        }
        return true;
    }

    /**
     * 购买金额上下限限制
     */
    private static boolean ticketMoneyAmountLimitValidate(long lngMoney, TicketDetailBean detailTicket) {
        double amountLowerLimit = detailTicket.amountLowerLimit;
        double amountUpperLimit = detailTicket.amountUpperLimit;
        // A limit of 0 or less means that bound is absent. With lower 1000 and upper 0, 500 fails
        // and 50000 passes.
        if ((amountLowerLimit > 0 && lngMoney < amountLowerLimit)
                || (amountUpperLimit > 0 && lngMoney > amountUpperLimit)) {
            return false;
        }
        return true;
    }

    /**
     * 用户相关信息的校验
     */
    public static boolean userInfoValidate(String mMobile, String mBankCardNo, String mRealName, String mIDNo, int lotterType) {
        boolean bSucc = false;

        // Order of checks: bank card at least 15 characters, then name and ID number, then a
        // mobile number of at least 11 characters, then lotterType.
        if (bankInfoValidate(mBankCardNo)
                && InvestConditionValidate.validateIdName(mRealName, mIDNo)) {
            if (mMobile.length() < 11) {
                ToastUtils.show("请输入正确的手机号");
            } else if (lotterType == 22039) {
                ToastUtils.show("该身份信息已投资，请登陆后再进行购买活动!");
            } else {
                bSucc = true;
            }
        }

        return bSucc;
    }

    /**
     * 钱包校验
     */
    public static boolean userInfoWalletValidate(String mMobile, BigDecimal inputMoney, int walletType, String mCardNo, String mName, String mIdNo, int lotterType) {
        boolean bSucc = false;

        if (inputMoney.doubleValue() == 0) {
            ToastUtils.show("请输入金额");
        } else if (walletType == ChooseBankDialog.MODE_DEPOSIT && inputMoney.doubleValue() % 1 != 0) {
            ToastUtils.show("请输入正整数");
        } else if (mCardNo.length() < 15) {
            ToastUtils.show("请输入正确的银行卡号");
        } else if (InvestConditionValidate.validateIdName(mName, mIdNo)) {
            if (TextUtils.isEmpty(mMobile)) {
                ToastUtils.show("请输入手机号码");
            } else if (mMobile.length() < 11) {
                ToastUtils.show("请输入正确的手机号码");
            } else if (lotterType == 22039) {
                ToastUtils.show("该身份信息已投资，请登陆后再进行购买活动!");
            } else {
                bSucc = true;
            }
        }
        return bSucc;
    }

    public static boolean validateIdName(String mName, String mIdNo) {
        boolean bSucc = false;

        // Length checks only: a name of at least 2 characters and an ID number of exactly 18
        // characters.
        if (mName.length() < 2) {
            ToastUtils.show("请输入正确的姓名");
        } else if (mIdNo.length() != 18) {
            ToastUtils.show("请输入正确的身份证号");
        } else {
            bSucc = true;
        }

        return bSucc;
    }

    public static boolean bankInfoValidate(String mBankCardNo) {
        boolean bSucc = true;

        if (mBankCardNo.length() < 15) {
            ToastUtils.show("请输入正确的银行卡号");
            bSucc = false;
        }

        return bSucc;
    }
}
