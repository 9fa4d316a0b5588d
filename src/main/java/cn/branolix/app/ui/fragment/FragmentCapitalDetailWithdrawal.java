/*
 * Shows the detail page for a capital record of type 3, 1 or 5, using the same flow as the
 * investment detail page: parseArguments reads the record, initView hides both sections, onLoad
 * fetches the details and bindDetails fills them in. Type 3 uses the reward section. Types 1 and 5
 * share one section that is relabeled for each. The page has no click handlers.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.CapitaDetailsBean;
import cn.branolix.app.bean.CapitalItemBean;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.HotlineProvider;

public class FragmentCapitalDetailWithdrawal extends BaseActionbarFragment {
    private TextView typeText,amountTitle,amountMoney,bankName,
            bankNumber,withdrawalsText,withdrawalsTime,withdrawalStatus
            ,rewardTitle,rewardTime,rechargeNo,callContent;
    private View withdrawalsView,rewardView;
    /**
     * Created on the first onLoad and reused afterwards.
     */
    private HttpRequestTask<CapitaDetailsBean> loader;
    private CapitaDetailsBean details;
    private CapitalItemBean item;


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.capital_popup_detail_withdrawal, container, false);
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
                // A null result leaves both sections hidden.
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
        // Only item.type picks the section, and other types show just the amount, the number and
        // the type.
        if(item.type== 3){
            rewardView.setVisibility(View.VISIBLE);
            amountTitle.setText("奖励金额");
            rewardTitle.setText(details.rewardType);
            rewardTime.setText(details.getAddTime());
        }else if(item.type==1){
            // Status values 1, 2 and 3 map to texts, and any other value leaves the status text as
            // laid out.
            if(details.status== 1){
                withdrawalStatus.setText("银行处理中");
            }else if(details.status== 2){
                withdrawalStatus.setText("充值成功");
            }else if(details.status== 3){
                withdrawalStatus.setText("充值失败");
            }
            // Type 1 relabels the shared section, including the time label; type 5 sets no time
            // label and keeps the layout's own text.
            bankName.setText("充值银行卡");
            withdrawalsText.setText("充值时间");
            amountTitle.setText("充值金额");
            withdrawalsTime.setText(details.getAddTime());
            // Shows the card text from getBankLastName, the same as for type 5.
            bankNumber.setText(details.getBankLastName());
            withdrawalsView.setVisibility(View.VISIBLE);
        }else if(item.type== 5){
            withdrawalsView.setVisibility(View.VISIBLE);
            if(details.status== 1){
                withdrawalStatus.setText("银行处理中");
            }else if(details.status== 2){
                withdrawalStatus.setText("提现成功");
            }else if(details.status== 3){
                withdrawalStatus.setText("提现失败");
            }
            bankNumber.setText(details.getBankLastName());
            withdrawalsTime.setText(details.getAddTime());
            bankName.setText("提现银行卡");
            amountTitle.setText("提现金额");
        }
    }
    protected void initView(View view) {
        super.initView(view);
        typeText= (TextView) view.findViewById(R.id.tv_type);
        amountTitle= (TextView) view.findViewById(R.id.tv_amount_title);
        withdrawalsView= view.findViewById(R.id.view_withdrawals);
        rewardView= view.findViewById(R.id.view_reward);
        amountMoney= (TextView) view.findViewById(R.id.tv_amount_money);
        rewardTitle= (TextView) view.findViewById(R.id.tv_reward_title);
        rewardTime= (TextView) view.findViewById(R.id.tv_reward_time);
        bankName= (TextView) view.findViewById(R.id.tv_bank_name);
        bankNumber= (TextView) view.findViewById(R.id.tv_bank_number);
        withdrawalsText= (TextView) view.findViewById(R.id.tv_withdrawals);
        withdrawalsTime= (TextView) view.findViewById(R.id.tv_withdrawals_time);
        withdrawalStatus= (TextView) view.findViewById(R.id.tv_withdrawal_status);
        rechargeNo= (TextView) view.findViewById(R.id.tv_rechargeNo);
        callContent=(TextView)view.findViewById(R.id.tv_call_content);
        callContent.setText("如对此笔资金记录有疑问可拨打客服热线\n"+ HotlineProvider.getHotline());
        // Both sections start hidden, and bindDetails reveals at most one of them.
        withdrawalsView.setVisibility(View.GONE);
        rewardView.setVisibility(View.GONE);
    }


    @Override
    protected String getTitle() {
        return "资金明细";
    }
}
