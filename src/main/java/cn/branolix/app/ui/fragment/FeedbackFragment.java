/*
 * A feedback form that takes message text and optional contact text and sends them with
 * ApiRequests.reportSuggestion. initView swaps in an off-hours hint based on the device clock. On
 * submit the content must be non-empty after trimming. Success shows the server's reply text and
 * leaves the page, while failure keeps it open, with StatisticBean events recorded along the way.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ReportSuggestBean;
import cn.branolix.app.bean.StatisticBean;

import java.util.Calendar;

import unnamed.ApiRequests;
import unnamed.HttpRequestTask;
import unnamed.ToastUtils;

public class FeedbackFragment extends BaseActionbarFragment implements View.OnClickListener{

    private EditText contentInput, contactInput;
    private TextView submitView;
    private HttpRequestTask<ReportSuggestBean> loader;

    @Override
    protected void parseArguments(Bundle bundle) {
        super.parseArguments(bundle);
        // Created here so the loader exists before any submit click.
        this.loader = new HttpRequestTask<>(this.context, true, true);
    }

    @Override
    protected String getTitle() {
        return "意见反馈";
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    protected void initView(View view) {
        this.contentInput = (EditText) this.findView(R.id.feedback_content);
        this.contactInput = (EditText) this.findView(R.id.feedback_contact);
        this.submitView = (TextView) this.findView(R.id.tv_feedback);
        this.submitView.setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY); // 小时
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK is 1 for Sunday and 7 for Saturday. Weekdays show the hint outside 9:00 to
        // 20:59, weekends outside 9:00 to 17:59, so Saturday 18:30 shows it and Tuesday 18:30 does
        // not.
        if (hour < 9 || hour > 20 || ((day == 1 || day == 7) && (hour < 9 || hour > 17))) {
            contentInput.setHint("现在是下班时间，客服上班再为您服务");
        }
    }

    @Override
    protected boolean handleBackPressed() {
        // The event is recorded before back handling is passed to the base class.
        StatisticBean.onEvent("68", "1");
        return super.handleBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_feedback:
                // Text is trimmed, so whitespace-only content counts as empty; contact may be left
                // empty.
                String content = this.contentInput.getText().toString().trim();
                String contact = this.contactInput.getText().toString().trim();
                if(content.length() == 0){
                    ToastUtils.show("请输入内容");
                    break;
                }
                // Recorded only after the content check has passed.
                StatisticBean.onEvent("66", "1");
                ApiRequests.reportSuggestion(loader, content, contact, new HttpRequestTask.DefaultCallback<ReportSuggestBean>() {
                    @Override
                    public void onSuccess(ReportSuggestBean reportSuggestBean) {
                        // Shows the server's result text and then closes the page.
                        ToastUtils.show(reportSuggestBean.result);
                        StatisticBean.onEvent("67", "9");
                        goBack();
                    }

                    @Override
                    public void onError(int code, String error) {
                        // On error the page stays open and the error text goes into the event.
                        super.onError(code, error);
                        StatisticBean.onEvent("67", "10", "msg", error);
                    }
                });
                break;
        }
    }
}
