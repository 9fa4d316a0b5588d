/*
 * Shows the detail page for one capital record of type 2 or type 4. The record arrives as a
 * serializable under "_SER_DATA". onLoad requests its details by id and type and, on success,
 * bindDetails fills the views and reveals the matching section. Two rows can open the investment
 * detail page by the record's targetId, and each is guarded so that nothing happens before details
 * are loaded. The calls run in the order parseArguments, initView, onLoad, then the asynchronous
 * callback.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.CapitaDetailsBean;
import cn.branolix.app.bean.CapitalItemBean;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.HotlineProvider;
import unnamed.PageNavigator;

public class FragmentCapitalDetailInvest extends BaseActionbarFragment {
    private TextView typeText,amountTitle,amountMoney,paymentTitle,
            paymentTime,investStatus,investmentTitle,investTime,investMoney,
            investTicket,rechargeNo,callContent;
    private View investmentView,paymentView;
    private ImageView investArrow,arrowPayment;
    /**
     * Created once on the first onLoad and reused on later loads.
     */
    private HttpRequestTask<CapitaDetailsBean> loader;
    private CapitaDetailsBean details;
    private CapitalItemBean item;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.capital_popup_detail_invest, container, false);
        return view;
    }

    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // onLoad dereferences item, so the arguments must carry this key.
        item = (CapitalItemBean) bundle.getSerializable("_SER_DATA");
    }

    @Override
    protected void onLoad() {
        super.onLoad();

        if(loader == null) {
            loader = new HttpRequestTask<CapitaDetailsBean>(context, true);
        }
        ApiRequests.getCapitalDetail(loader,item.id,item.type,new HttpRequestTask.DefaultCallback<CapitaDetailsBean>(){
            @Override
            public void onSuccess(CapitaDetailsBean bean) {
                // A null result leaves details null, so the views keep their initial state and
                // both click guards block navigation.
                details = bean;
                if (details != null)
                    bindDetails();
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
            }
        });
    }

    private void bindDetails(){
        amountMoney.setText(details.amount +"元");
        amountMoney.setTextColor(activity.getResources().getColor(R.color.color_F52735));
        rechargeNo.setText(details.rechargeNo);
        typeText.setText(details.type);
        // item.type chooses the section, while details.type is only shown as text. Types other
        // than 2 and 4 show just the amount, the number and the type.
        if(item.type== 2){
            paymentView.setVisibility(View.VISIBLE);
            amountTitle.setText("回款金额");
            paymentTitle.setText(details.projectTitle);
            // A title containing this marker text hides the arrow, and the click handler refuses
            // navigation for the same title. The two checks must change together.
            if (!TextUtils.isEmpty(details.projectTitle)&&details.projectTitle.contains("石头钱包"))arrowPayment.setVisibility(View.INVISIBLE);
            else arrowPayment.setVisibility(View.VISIBLE);
            paymentTime.setText(details.getAddTime());

        }else if(item.type == 4){
            investmentView.setVisibility(View.VISIBLE);
            investArrow.setVisibility(View.VISIBLE);
            amountTitle.setText("实际支付");
            // Status values 1, 2 and 3 map to texts, and any other value leaves the status text as
            // laid out. Status 3 also hides the arrow, which matches the click guard status != 3.
            if (details.status == 1){
                investStatus.setText("银行处理中");
            }else if (details.status == 2){
                investStatus.setText("投资成功");
            }else if (details.status == 3){
                investStatus.setText("投资失败");
                investArrow.setVisibility(View.INVISIBLE);
            }
            investmentTitle.setText(details.projectTitle);
            investTime.setText(details.getAddTime());
            // An empty investMoney leaves the text unset, but the color below is still applied.
            if (!TextUtils.isEmpty(details.investMoney))
                investMoney.setText(details.investMoney + "元");
            investMoney.setTextColor(activity.getResources().getColor(R.color.color_F52735));
            // For investments the amount switches to the dark color, which overrides the red set
            // at the top.
            amountMoney.setTextColor(activity.getResources().getColor(R.color.color_222222));
            investTicket.setText(details.couponAmount);
        }
    }

    protected void initView(View view) {
        super.initView(view);
        typeText= (TextView) view.findViewById(R.id.tv_type);
        amountTitle= (TextView) view.findViewById(R.id.tv_amount_title);
        investmentView= view.findViewById(R.id.view_investment);
        paymentView= view.findViewById(R.id.view_payment);
        amountMoney= (TextView) view.findViewById(R.id.tv_amount_money);
        paymentTitle= (TextView) view.findViewById(R.id.tv_payment_title);
        arrowPayment= (ImageView) view.findViewById(R.id.iv_payment_arrow);
        paymentTime= (TextView) view.findViewById(R.id.tv_payment_time);
        investStatus= (TextView) view.findViewById(R.id.tv_invest_status);
        investmentTitle= (TextView) view.findViewById(R.id.tv_investment_title);
        investTime= (TextView) view.findViewById(R.id.tv_invest_time);
        investMoney= (TextView) view.findViewById(R.id.tv_invest_money);
        investTicket= (TextView) view.findViewById(R.id.tv_invest_ticket);
        rechargeNo= (TextView) view.findViewById(R.id.tv_rechargeNo);
        investArrow= (ImageView) view.findViewById(R.id.iv_invest_arr);
        callContent=(TextView)view.findViewById(R.id.tv_call_content);
        callContent.setText("如对此笔资金记录有疑问可拨打客服热线\n"+ HotlineProvider.getHotline());
        // Both sections start hidden, and bindDetails reveals at most one of them.
        investmentView.setVisibility(View.GONE);
        paymentView.setVisibility(View.GONE);
        ((RelativeLayout)paymentTitle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigates only once details are loaded and the title is non-empty and lacks the
                // marker text.
                if(item!=null&&details!=null&&!TextUtils.isEmpty(details.projectTitle)&&!details.projectTitle.contains("石头钱包"))
                    PageNavigator.openInvestDetailById(context,item.targetId);
            }
        });
        ((RelativeLayout)investmentTitle.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Failed investments, status 3, do not open the detail page.
                if(item!=null&&details!=null&&details.status!=3)
                    PageNavigator.openInvestDetailById(context,item.targetId);
            }
        });
    }
    @Override
    protected String getTitle() {
        return "资金明细";
    }
}
