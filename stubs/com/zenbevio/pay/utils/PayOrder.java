/*
 * Stand-in for the payment SDK's com.zenbevio.pay.utils.PayOrder (the SDK is not served by any
 * registry): the fields of one payment order, as PayUtils fills them in.
 */
package com.zenbevio.pay.utils;

import java.io.Serializable;

public class PayOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String busi_partner;
    private String no_order;
    private String dt_order;
    private String name_goods;
    private String notify_url;
    private String sign_type;
    private String valid_order;
    private String info_order;
    private String user_id;
    private String id_no;
    private String acct_name;
    private String money_order;
    private String no_agree;
    private String card_no;
    private String flag_modify;
    private String risk_item;
    private String oid_partner;
    private String sign;

    public void setBusi_partner(String busi_partner) {
        this.busi_partner = busi_partner;
    }

    public void setNo_order(String no_order) {
        this.no_order = no_order;
    }

    public void setDt_order(String dt_order) {
        this.dt_order = dt_order;
    }

    public void setName_goods(String name_goods) {
        this.name_goods = name_goods;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setSign_type(String sign_type) {
        this.sign_type = sign_type;
    }

    public void setValid_order(String valid_order) {
        this.valid_order = valid_order;
    }

    public void setInfo_order(String info_order) {
        this.info_order = info_order;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setId_no(String id_no) {
        this.id_no = id_no;
    }

    public void setAcct_name(String acct_name) {
        this.acct_name = acct_name;
    }

    public void setMoney_order(String money_order) {
        this.money_order = money_order;
    }

    public void setNo_agree(String no_agree) {
        this.no_agree = no_agree;
    }

    public void setCard_no(String card_no) {
        this.card_no = card_no;
    }

    public void setFlag_modify(String flag_modify) {
        this.flag_modify = flag_modify;
    }

    public void setRisk_item(String risk_item) {
        this.risk_item = risk_item;
    }

    public void setOid_partner(String oid_partner) {
        this.oid_partner = oid_partner;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
