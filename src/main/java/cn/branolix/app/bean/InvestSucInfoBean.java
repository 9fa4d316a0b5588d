/*
 * Result of a completed investment, with amount, interest, rate, title, an advertisement banner,
 * red envelopes and wallet-transfer flags; its helpers turn these into styled text or view
 * visibility.
 */
package cn.branolix.app.bean;

import android.text.Html;
import android.text.Spanned;
import android.view.View;

import java.util.List;
import java.util.Locale;

import unnamed.ToastUtils;

public class InvestSucInfoBean extends BaseBean {

    public int toWallet;

    // 本次投资金额
    public double investAmount;
    // 投资产生的利息
    public double investInterest;
    // 项目年化收益率
    public double projectInterestRate;
    // 项目标题
    public String projectTitle;
    // 投资对象标识
    public String token;
    // 广告banner
    public BannerBean advertisement;

    public List<RedEnvelopeBean> redenvelopes;

    public int toWalletUISwitch;
    
    public String toWalletRedenvelope;
    
    public Spanned getInterest() {
        // Uses the default locale, so the decimal separator follows the device; e.g. 8.5 becomes "
        // 8.50%" in grey.
        return Html.fromHtml(
                String.format(Locale.getDefault(), "<FONT COLOR='#666666'> %.2f%%</FONT>", projectInterestRate));
    }

    public Spanned getMoney(int min) {
        // Formats the min argument through ToastUtils.formatAmount, not investAmount.
        return Html.fromHtml(String.format(Locale.getDefault(), "<FONT COLOR='#666666'>%s</FONT>元",
                ToastUtils.formatAmount(min)));
    }
    
    public String getinvestInterest(){        
        String investInt= ToastUtils.formatDecimal(investInterest,2) + "元";
        
        return investInt;
    }
    
    public int isVisble(){
        return toWalletUISwitch==1?View.VISIBLE:View.GONE;
    }
    
    public int isVisbleImageHtml(){
        // Visible only when the switch is 1 and toWallet is 0; any other combination hides the
        // view.
        return (toWalletUISwitch==1&&toWallet==0)?View.VISIBLE:View.GONE;
    }
    
    public String getWalletRedenvelope() {
        // toWallet 0 gives the fixed "0.0元"; otherwise toWalletRedenvelope is shown as given with
        // 元 appended.
        return toWallet==0?"0.0元":toWalletRedenvelope+"元";
    }
    
    public boolean isOpenChecked(){
        return toWallet==1;
    }
}
