/*
 * App-wide settings: contact details, prompt texts, links, switches and the popup rule. Its
 * helpers supply a default button label and decide whether a popup applies.
 */
package cn.branolix.app.bean;

import android.text.TextUtils;

public class AppConfigBean extends BaseBean {

    public SkinBean sSkin;

    public String platformContactPhone;
    public String platformContactPhoneImg;
    public String assetDetailPromptText;
    public String assetDetailPromptURL;
    public String registerButtonText;
    public String iconUrlSecurity;
    public String accountMonitor;
    public String accountMonitorImg;

    public String inviteUrl;
    public String icpMsg;
    public String activityCenterUrl;

    public int activityPopupSwitch;
    public int couponSwitch;//优惠券开关 1 开
    public ActivityPopupRuleBean activityPopup;

    /**
     * A null or empty registerButtonText falls back to the built-in label.
     */
    public String getInvestButtonText() {
        if (TextUtils.isEmpty(registerButtonText)) {
            return "注册";
        } else {
            return registerButtonText;
        }
    }

    /**
     * A popup applies only when the switch is nonzero and a rule object is present.
     */
    public boolean hasActivityPopup() {

        if (activityPopupSwitch != 0 && activityPopup != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        // The output starts with a comma. The popup rule is printed only under the same test as
        // hasActivityPopup; otherwise the text null appears.
        builder.append(",accountMonitor:").append(accountMonitor).append(",").append("activityPopupSwitch:").append(activityPopupSwitch);

        if (activityPopupSwitch != 0 && activityPopup != null) {
            builder.append(",activityPopup:").append(activityPopup.toString());
        } else {
            builder.append(",activityPopup:").append("null");
        }
        return builder.toString();
    }

}
