/*
 * Confirms a sale reminder for a project. Choosing OK records an analytics event, schedules a
 * reminder at project.startTime, saves a SubscribeBean for the project, and then updates whichever
 * view opened the dialog; cancel only dismisses. The constructors choose the update target: an
 * ItemViewHolder callback for the project list, or a TextView handled by RecommendFragment when
 * fromRecommend is true and by ProjectDetailFragment otherwise.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.model.entities.SubscribeBean;
import cn.branolix.app.ui.fragment.ProjectDetailFragment;
import cn.branolix.app.ui.fragment.RecommendFragment;

/**
 * 开售提醒对话框
 */
public class SaleRemindDialog extends DialogUtils.ProgressDialog implements View.OnClickListener {
    /**
     * This type value is passed to ProjectListAdapter.updateSubscribeButton when the dialog came
     * from the project list.
     */
    private static final int SUBSCRIBE_TYPE = 1;
    private ProjectBean project;
    private Context context;
    private TextView textView;
    private boolean fromRecommend;
    private ProjectListAdapter.ItemViewHolder callback;

    public SaleRemindDialog(Context context, ProjectBean project, TextView textView, boolean fromRecommend) {
        super(context);
        this.project = project;
        this.context = context;
        this.textView = textView;
        this.fromRecommend = fromRecommend;
        setupViews();
    }

    /**
     * This constructor leaves fromRecommend false, so the TextView is updated through
     * ProjectDetailFragment.
     */
    public SaleRemindDialog(Context context, ProjectBean project, TextView textView) {
        super(context);
        this.project = project;
        this.context = context;
        this.textView = textView;
        setupViews();
    }

    /**
     * The callback set here takes precedence over any TextView in onClick.
     */
    public SaleRemindDialog(Context context, ProjectBean project, ProjectListAdapter.ItemViewHolder callback) {
        super(context);
        this.project = project;
        this.context = context;
        this.callback = callback;
        setupViews();
    }

    private void setupViews() {
        setContentView(R.layout.dialog_sale_remind);

        TextView button1 = (TextView) findViewById(R.id.dialog_cancel);
        TextView button2 = (TextView) findViewById(R.id.dialog_ok);

        TextView tvDesc = (TextView) findViewById(R.id.tv_desc);
        tvDesc.setText("示例平台将在开售前5分钟提醒您 提前把资金充值到可用余额，更容易抢到哦");

        button2.setOnClickListener(this);
        button1.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                dismiss();
                break;
            case R.id.dialog_ok:
                AnalyticsEvents.trackOpenReminds(context);

                final String title;
                // TextUtils.isEmpty is true for both null and "", so either falls back to the
                // fixed default title.
                if (!TextUtils.isEmpty(project.remindText)) {
                    title = project.remindText;
                } else {
                    title = "【示例平台】您预约的爆款标，即将开售啦！";
                }
                RemindNotifier.addRemind(context, title, project.startTime);
                // The subscription is stored with the project's id and canSubscribe flag through
                // the shared database session.
                SubscribeApi.save(DatabaseManager.getInstance().getStoneSession().getSubscribeBeanDao(), new SubscribeBean(project.projectId, project.canSubscribe));

                // A non-null callback means the list row is updated, and the TextView branches are
                // skipped.
                if (callback != null) { // from project list
                    ProjectListAdapter.updateSubscribeButton(context, callback, SUBSCRIBE_TYPE, project);
                } else {
                    if (fromRecommend) {
                        RecommendFragment.markSubscribed(textView);
                    } else {
                        ProjectDetailFragment.showSubscribed(textView);
                    }
                }

                dismiss();
                break;
            default:
                break;
        }
    }
}
