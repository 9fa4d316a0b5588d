/*
 * Stand-in for the Umeng social share SDK's com.umeng.socialize.bean.SHARE_MEDIA (not served by
 * any registry): the platforms the app's share dialog offers.
 */
package com.umeng.socialize.bean;

/**
 * The SDK's enum has more platforms, such as SINA.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE
}
