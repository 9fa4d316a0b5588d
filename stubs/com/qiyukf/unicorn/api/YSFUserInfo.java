/*
 * Stand-in for the Qiyu customer-service SDK's com.qiyukf.unicorn.api.YSFUserInfo (not served by
 * any registry): who the user is, as handed to the customer service.
 */
package com.qiyukf.unicorn.api;

public class YSFUserInfo {

    public String userId;
    public String authToken;
    public String data;
}
