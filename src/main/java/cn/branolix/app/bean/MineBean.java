/*
 * Holds the figures for the user's home page and builds display text from them.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;

/**
 * 个人首页实体类
 */
public class MineBean  extends BaseBean{
    public double totalAssets;
    public String amount4InviteFriend;
    public double canUseBalance;
    public int couponNum;
    public double totalIncome;
    public double inUseBalance;
    public int messageCount;
    public int isRead;

    public String totalMessageCount() {
        // Counts above 9 collapse to "9+", e.g. 12 gives "9+" and 3 gives "3".
        return messageCount > 9 ? String.valueOf("9+") : String.valueOf(messageCount);
    }

    public int messageCountVisibile() {
        return messageCount > 0 ? View.VISIBLE : View.GONE;
    }

    public Spanned getInviteFriend(){
        // Only text longer than 4 characters is split, with characters 1 to 3 colored, e.g.
        // "A123BC" gives "A", a colored "123" and "BC"; shorter or empty text falls back to the
        // fixed reward wording.
        String textDetail = (!TextUtils.isEmpty(amount4InviteFriend) && amount4InviteFriend.length() > 4) ?
                amount4InviteFriend.substring(0, 1)+
                        "<FONT COLOR='#F52735'>"+
                        amount4InviteFriend.substring(1, 4)  +
                        "</FONT>"+
                        amount4InviteFriend.substring(4):"享现金奖励";
        return Html.fromHtml(textDetail);
    }

    public Spanned getCouponNumDesc() {
        return Html.fromHtml(couponNum > 0 ?
                "您有"+"<FONT COLOR='#F52735'>" +couponNum+"</FONT>"+"张券可用" : "暂无优惠券");
    }

}
