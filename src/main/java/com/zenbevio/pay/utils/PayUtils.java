/*
 * Builds a signed payment order from the caller's fields and hands it, as JSON, to
 * MobileSecurePayer together with a shared handler and the caller's callback.
 * constructPreCardPayOrder fills a PayOrder, picks the notify URL from the goods name, and uses
 * either an agreement number or a card number. It then attaches a JSON risk item and signs the
 * sorted parameters with MD5. The handler is a single static instance used by every pay call.
 */
package com.zenbevio.pay.utils;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.luki.x.XLog;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.PayHandler;

public class PayUtils {
    /**
     * Created once when the class loads and reused for every payment.
     */
    private static Handler mHandler = createHandler();

    private static Handler createHandler() {
        return new PayHandler();
    }

    /**
     * 银通支付打开
     */
    public static void pay(Activity activity, String goods_name, String order_no,
                           String valid_order, String user_id, String id_no, String acct_name,
                           String money_order, String card_no, String no_agree,String mobile, long orderTimeInMills,CallBack callback) {
        // 生成订单，并请求银通生成交易单
        String data = BaseHelper.toJSONString(constructPreCardPayOrder(
                goods_name, order_no, valid_order, user_id, id_no, acct_name,
                money_order, card_no, no_agree,mobile, orderTimeInMills));
        XLog.i("LLZF", "order: "+order_no);
        // The boolean result is only logged; the outcome reaches the caller through the callback.
        boolean rel = (new MobileSecurePayer()).pay(data, mHandler,
                1, activity, false, callback);
        System.out.println(rel);
        XLog.i("LLZF", "result: "+String.valueOf(rel));
    }

    /**
     * 生成订单，设置参数
     */
    private static PayOrder constructPreCardPayOrder(String goods_name,
                                                    String order_no, String valid_order, String user_id, String id_no,
                                                    String acct_name, String money_order, String card_no,
                                                    String no_agree,String mobile, long orderTimeInMills) {
        // Formats the order time as a 14-digit year-to-second string in the device's default time
        // zone. The same string is used again in the risk item.
        String dt_order = new SimpleDateFormat("yyyyMMddHHmmss",Locale.getDefault()).format(new Date(orderTimeInMills));
        PayOrder order = new PayOrder();
        order.setBusi_partner("101001");
        order.setNo_order(order_no);
        order.setDt_order(dt_order);
        order.setName_goods(goods_name);
        // Only an exact match on this goods name selects the wallet notify URL; any other name
        // uses the general one.
        if ("钱包冲值".equals(goods_name)){
            order.setNotify_url(AppConfig.WALLET_NOTIFY_URL);
        }else{
            order.setNotify_url(AppConfig.NOTIFY_URL);
        }
        order.setSign_type("MD5");

        order.setValid_order(valid_order);
        order.setInfo_order(goods_name);

        order.setUser_id(user_id);
        order.setId_no(id_no);
        order.setAcct_name(acct_name);
        order.setMoney_order(money_order);
        // 如果已经签约，可无需输入卡号，用先前已签约的协议号。
        if (!TextUtils.isEmpty(no_agree)) {
            order.setNo_agree(no_agree);
        } else {
            order.setCard_no(card_no);
        }
        order.setFlag_modify("0");

        // 风控参数
        order.setRisk_item(constructRiskItem(no_agree, mobile, user_id, acct_name,
                id_no, dt_order));
        order.setOid_partner("YOUR_OID_PARTNER");

        // 设置签名
        String orderinfo = BaseHelper.sortParam(order);

        XLog.i("LLZF", "sign_before: "+order_no);
        String signType = Md5Algorithm.getInstance().sign(orderinfo,
                "YOUR_MD5_KEY");
        XLog.i("LLZF", "sign_after: "+signType);
        order.setSign(signType);

        return order;
    }

    private static String constructRiskItem(String no_agree, String mobile,
                                           String user_id, String acct_name, String id_no, String dt_order) {
        // JSONObject.put with a null value removes the key, so a null mobile, user ID, name or ID
        // number is left out of the risk item instead of being sent as null.
        JSONObject mRiskItem = new JSONObject();
        try {
            mRiskItem.put("frms_ware_category", "2009");
            mRiskItem.put("user_info_mercht_userno", user_id);
            mRiskItem.put("user_info_bind_phone", mobile);
            mRiskItem.put("user_info_dt_register", dt_order);
            mRiskItem.put("user_info_full_name", acct_name);
            mRiskItem.put("user_info_id_type", "0");
            mRiskItem.put("user_info_id_no", id_no);
            mRiskItem.put("user_info_identify_state", "0");
        } catch (Exception e) {
            // On an exception the fields already added are still returned.
            e.printStackTrace();
        }
        return mRiskItem.toString();
    }

    /**
     * onBack returns whether the implementation handled the result code; onPaySuccess receives the
     * success data.
     */
    public interface CallBack extends Serializable {
        boolean onBack(String retCode, String retMsg, JSONObject json);

        void onPaySuccess(JSONObject jsonObject);
    }
}
