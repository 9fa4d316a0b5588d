/*
 * Lists the projects a given coupon can be used on, fetched page by page with
 * ApiRequests.getCouponProjects using the coupon's id. After each response, countPages posts a
 * LoadEvent on RxBus with the current row count and the result code. Code 10001 skips the default
 * error handling and reports a count of 0. bindItem fills each project row with title, rate,
 * duration, tags, progress and available amount. A tap opens the project detail with the coupon
 * attached and logs an analytics event.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.bean.TicketDetailBean;

import com.luki.x.util.WidgetUtils;

import java.text.DecimalFormat;
import java.util.Locale;

public class TicketListAdapter extends BaseListFragment<ProjectBean, TicketDetailsItemBinding> {

    private HttpRequestTask<ProjectCategoryBean> loader;
    private Context context;
    /**
     * The coupon whose id selects the projects; it is passed on when a project is opened.
     */
    private TicketDetailBean ticketDetail;

    public TicketListAdapter(TicketDetailBean ticketDetail, Context context) {
        this.context = context;
        this.ticketDetail = ticketDetail;
    }

    @Override
    protected int getViewType() {
        return 18;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.fragment_ticket_details_item;
    }

    @Override
    protected void loadPage(final int pageIndex) {
        if (loader == null) {
            // Created on the first load, using the context given to the constructor.
            loader = new HttpRequestTask<>(context, true);
        }
        ApiRequests.getCouponProjects(ticketDetail.id + "", pageIndex, loader, new HttpRequestTask.DefaultCallback<ProjectCategoryBean>() {
            @Override
            public void onSuccess(ProjectCategoryBean bean) {
                // Rows are applied before countPages runs, so its count includes this page.
                setListData(bean.investList);
                // -1 marks success; since it is not 10001, the count comes from items.
                countPages(-1);
            }

            @Override
            public void onError(int code, String desc) {
                // Code 10001 skips the default error handling; every error still posts a
                // LoadEvent.
                if (code != 10001)
                    super.onError(code, desc);
                countPages(code);
            }
        });
    }

    /**
     * The count is items.size(), or 0 when there are no rows or the code is 10001. For example,
     * with 12 rows a success posts count 12 and code -1, while code 10001 posts 0 regardless.
     */
    private void countPages(int code) {
        LoadEvent loadEvent;
        if (code != 10001) {
            if (items != null && items.size() != 0) {
                loadEvent = new LoadEvent();
                loadEvent.count = items.size();
            } else {
                loadEvent = new LoadEvent();
                loadEvent.count = 0;
            }
        } else {
            loadEvent = new LoadEvent();
            loadEvent.count = 0;
        }
        loadEvent.code = code;
        // Posted on the shared RxBus instance after every response, success or error.
        RxBus.getInstance().post(loadEvent);
    }

    @Override
    public void bindItem(final TicketDetailsItemBinding binding, final ProjectBean bean, final int position) {
        super.bindItem(binding, bean, position);

        // Reads the row from the adapter by position rather than using the bean parameter.
        final ProjectBean projectBea = getItem(position);
        binding.nameText.setText(projectBea.projectTitle);
        binding.rateNameText.setText(projectBea.interestDesc);
        binding.rateText.setText(String.format(Locale.getDefault(), "%.2f", projectBea.userInterest));
        binding.leaveTimeText.setText(String.format(Locale.getDefault(), "%s", projectBea.duration));

        //清空信息
        binding.tagImage.setImageDrawable(new ColorDrawable(0));
        if (projectBea.userRaiseInterest > 0) {
            binding.addRateText.setTextColor(0xff999999);
            binding.addRateText.setVisibility(View.VISIBLE);
            binding.addRateText.setBackgroundResource(R.drawable.addrateblack);
        } else
            binding.addRateText.setVisibility(View.GONE);
        if (projectBea.userRaiseInterest > 0) {
            binding.addRateText.setTextColor(0xffe62022);
            binding.addRateText.setVisibility(View.VISIBLE);
            binding.addRateText.setBackgroundResource(R.drawable.addrate);
        } else
            binding.addRateText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(projectBea.activityTag)) {
            binding.addIncomeText.setTextColor(0xfff52735);
            binding.addIncomeText.setVisibility(View.VISIBLE);
            binding.addIncomeText.setBackgroundResource(R.drawable.addrate);
        } else
            binding.addIncomeText.setVisibility(View.GONE);
        // The first bind of a project uses setProgress; isShowProgressed is set to true further
        // down, so later binds of the same project use setProgressWithOutAnim.
        binding.progressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.progress_drawable_red));
        binding.progressBar.setProgressWithOutAnim(projectBea.percent);
        if (projectBea.isShowProgressed)
            binding.progressBar.setProgressWithOutAnim(projectBea.percent);
        else
            binding.progressBar.setProgress(projectBea.percent);
        // Tags 1 and 4 go in tag1Icon and all others in tag2Icon; the drawable is looked up by the
        // name tag_<tag>, with R.drawable.trans passed as the default.
        if (projectBea.tag == 1 || projectBea.tag == 4) {
            binding.tag1Icon.setImageResource(WidgetUtils.getRes(context, R.drawable.trans, "tag_" + projectBea.tag, WidgetUtils.ResType.DRAWABLE));
            binding.tag1Icon.setVisibility(View.VISIBLE);
            binding.tag2Icon.setVisibility(View.GONE);
        } else {
            binding.tag2Icon.setImageResource(WidgetUtils.getRes(context, R.drawable.trans, "tag_" + projectBea.tag, WidgetUtils.ResType.DRAWABLE));
            binding.tag2Icon.setVisibility(View.VISIBLE);
            binding.tag1Icon.setVisibility(View.GONE);
        }
        projectBea.isShowProgressed = true;
        // This last raised-interest block sets the final look: red text, the old_addrate
        // background and a label such as 已加0.5% for a raise of 0.5.
        if (projectBea.userRaiseInterest > 0) {
            binding.addRateText.setTextColor(0xffe62022);
            binding.addRateText.setBackgroundResource(R.drawable.old_addrate);
            binding.addRateText.setVisibility(View.VISIBLE);
            binding.addRateText.setText(String.valueOf("已加" + projectBea.userRaiseInterest + "%"));
        }
        if (!TextUtils.isEmpty(projectBea.activityTag)) {
            binding.addIncomeText.setVisibility(View.VISIBLE);
            binding.addIncomeText.setText(projectBea.activityTag);
        }
        // Clears compound drawables and padding, sets wrap-content height and bottom-aligns the
        // title on every bind.
        binding.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        binding.nameText.setCompoundDrawablePadding(ToastUtils.dpToPx(listView.getContext(), 0));
        binding.nameText.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        binding.nameText.setGravity(Gravity.BOTTOM);
        // The #### pattern prints the balance with no decimals or grouping; for example, 12345.67
        // becomes 12346.
        binding.availableBalanceText.setText(new DecimalFormat("####").format(projectBea.able));
    }

    @Override
    public void onItemClick(int position) {
        super.onItemClick(position);
        final ProjectBean projectBean = getItem(position);
        PageNavigator.openProjectDetailWithTicket(context, projectBean.projectId, ticketDetail);
        AnalyticsEvents.trackCouponsProductDetails(context, projectBean.projectId);
    }

    /**
     * No project fits the coupon (code 10001): the list drops its rows and loads no further pages.
     */
    public void showEmptyState() {
        // Setting page to 1 before the null result makes setListData reset the adapter and stop
        // paging.
        page = 1;
        setListData(null);
    }

    /**
     * Payload posted by countPages: the adapter's row count (0 on code 10001) and the response
     * code, with -1 meaning success.
     */
    public class LoadEvent {
        public int count;
        public int code;
    }
}
