/*
 * Builds list rows for projects and category headers for a ProjectViewFactory. createItemView
 * recycles rows through an ItemViewHolder kept in the view tag and resets the countdown and
 * reminder button. It then styles the row either as finished (status above 2) or as active with
 * tags and progress. For pre-sale items it attaches a countdown task, and when opening is within a
 * day it asks bindSubscribeState to query the local subscription table, which passes the result to
 * updateSubscribeButton. The context field is refreshed on every createItemView and used by
 * callbacks and onItemClick. Static helpers cover the pre-sale test and a simple-interest
 * calculation.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.IncreaseProgressBar;

import com.luki.x.util.WidgetUtils;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ProjectListAdapter implements ProjectViewFactory {

    /**
     * Values passed to updateSubscribeButton: 1 shows the subscribed state, 2 the reminder button,
     * and any other value hides it.
     */
    private static final int TYPE_SUBSCRIBED = 1;
    private static final int TYPE_UNSUBSCRIBED = 2;
    private static final int TYPE_HIDDEN = -1;
    /**
     * Holds only the newest subscription query; each bindSubscribeState call overwrites it.
     */
    private Subscription subscription;
    /**
     * Taken from the parent on each createItemView, so onItemClick depends on at least one row
     * having been built.
     */
    private Context context;

    @Override
    public View createItemView(View convertView, ViewGroup parent, final ProjectBean item, Map<String, CountDownView.CountDownTask> pendingTasks) {
        context = parent.getContext();

        final ItemViewHolder holder;

        // The holder is created once per inflated view and stored as its tag, so recycled views
        // skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_item, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        // Detaches the task from the earlier item so a recycled row does not keep counting down
        // for that item.
        if (holder.countDownView != null) {
            holder.countDownView.detachTask();
        }
        holder.itemNameView.setText(item.projectTitle);
        holder.rateNameView.setText(item.interestDesc);
        // Uses the default locale, so 8.5 shows as "8.50", or "8,50" where a comma is the decimal
        // separator.
        holder.rateView.setText(String.format(Locale.getDefault(), "%.2f", item.userInterest));

        holder.leaveTimeView.setText(String.format(Locale.getDefault(), "%s", item.duration));

        // Resets the countdown text and hides the reminder button before binding, so no state from
        // the previous item survives.
        holder.countDownView.setText("--");
        holder.countDownView.setOnCenterStatusListener(new CountDownView.CenterStatusListener() {
            @Override
            public void onCenterStatus() {
                holder.notifyButton.setVisibility(View.GONE);
            }
        });
        holder.notifyButton.setVisibility(View.GONE);

        // Pre-sale means startTime is later than systemTime; tasks are looked up by projectTitle,
        // not projectId.
        if (isPreSale(item) && pendingTasks != null) {
            holder.countDownView.setTextFormatter(new CountDownView.TextFormatter() {
                @Override
                public CharSequence format(long millisUntilFinished) {
                    // Builds HTML with a grey prefix and a blue countdown value, which
                    // Html.fromHtml renders as coloured text.
                    String prefix = ToastUtils.colorText("666666", "开放倒计时: ");
                    String value = RemindNotifier.formatCountDown("4A8EFF", millisUntilFinished);
                    return Html.fromHtml(prefix + value);
                }
            });
            holder.countDownView.attachTask(pendingTasks.get(item.projectTitle));
            // The reminder is offered only when canSubscribe is 1 and RemindNotifier allows it;
            // the listener binds the button once the countdown drops under a day.
            if (item.canSubscribe == 1 && RemindNotifier.canRemind(item.startTime, item.systemTime)) {
                holder.countDownView.setCanNotify(true);
                holder.countDownView.setOnLessThanTwentyFourHourListener(new CountDownView.LessThanDayListener() {
                    @Override
                    public void onLessThanDay() {
                        bindSubscribeState(context, item, holder);
                    }
                });
                 // If opening is already within a day, the listener would not fire for this bind,
                 // so the state is bound right away.
                 if (RemindNotifier.isWithinOneDay(item.startTime, item.systemTime)) {
                    bindSubscribeState(this.context, item, holder);
                 }
            }
        } else {
            holder.countDownView.setVisibility(View.GONE);
        }

        final Resources resource = this.context.getResources();

        // Initial grey styling; both status branches below set the colour again.
        if (item.userRaiseInterest > 0) {
            holder.rateAddView.setTextColor(0xff999999);
            holder.rateAddView.setVisibility(View.VISIBLE);
            holder.rateAddView.setBackgroundResource(R.drawable.old_addrate);
        } else {
            holder.rateAddView.setVisibility(View.GONE);
        }

        // Statuses above 2 get the finished look: tags and balance hidden, a stamp image shown,
        // grey text and no progress bar.
        if (item.status > 2) {
            holder.tagView1.setVisibility(View.GONE);
            holder.tagView2.setVisibility(View.GONE);
            holder.availableBalanceView.setVisibility(View.INVISIBLE);
            holder.balanceDescView.setVisibility(View.INVISIBLE);
            holder.unitView.setVisibility(View.INVISIBLE);
            holder.fullImage.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(item.activityTag)) {
                holder.incomeAddView.setVisibility(View.VISIBLE);
                holder.incomeAddView.setText(item.activityTag);
            } else {
                holder.incomeAddView.setVisibility(View.GONE);
            }

            if (item.status == 5) {//还款完成
                // ARGB with alpha 0x22, so the text is nearly transparent.
                holder.rateAddView.setTextColor(0x22222222);
                holder.rateAddView.setBackgroundResource(R.drawable.addrateblack_left);
                holder.incomeAddView.setTextColor(0xffffffff);
                holder.fullImage.setImageResource(R.drawable.tag_repayment);
            } else {
                holder.rateAddView.setTextColor(0x22222222);
                holder.rateAddView.setBackgroundResource(R.drawable.addrateblack_left);
                holder.incomeAddView.setTextColor(0xffffffff);
                holder.fullImage.setImageResource(R.drawable.tag_full);
            }
            holder.incomeAddView.setBackgroundResource(R.drawable.addrateblack);

            holder.availableBalanceView.setTextColor(0xff999999);
            holder.unitView.setTextColor(0xff999999);
            holder.balanceDescView.setTextColor(0xff999999);
            holder.itemNameView.setTextColor(0xff222222);
            holder.leaveTimeView.setTextColor(0xff999999);
            holder.leaveTimeNameView.setTextColor(0xff999999);
            holder.leaveTimeDayView.setTextColor(0xff999999);
            holder.rateView.setTextColor(0xff999999);
            holder.rateNameView.setTextColor(0xff999999);
            holder.ratePercentView.setTextColor(0xff999999);
            holder.progressBar.setVisibility(View.GONE);
        } else {

            // Tags 1 and 4 use the first image slot and all other tags the second; the drawable is
            // looked up by name, for example tag 4 → "tag_4".
            if (item.tag == 1 || item.tag == 4) {
                String tagStr = "tag_" + item.tag;
                int resId = WidgetUtils.getRes(context, R.drawable.trans, tagStr, WidgetUtils.ResType.DRAWABLE);
                holder.tagView1.setImageResource(resId);
                holder.tagView1.setVisibility(View.VISIBLE);
                holder.tagView2.setVisibility(View.GONE);

            } else {
                String tagStr = "tag_" + item.tag;
                int resId = WidgetUtils.getRes(context, R.drawable.trans, tagStr, WidgetUtils.ResType.DRAWABLE);
                holder.tagView2.setImageResource(resId);
                holder.tagView2.setVisibility(View.VISIBLE);
                holder.tagView1.setVisibility(View.GONE);
            }

            if (item.userRaiseInterest > 0) {
                holder.rateAddView.setTextColor(0xffe62022);
                holder.rateAddView.setVisibility(View.VISIBLE);
                holder.rateAddView.setBackgroundResource(R.drawable.old_addrate);
            } else {
                holder.rateAddView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.activityTag)) {
                holder.incomeAddView.setTextColor(0xfff52735);
                holder.incomeAddView.setVisibility(View.VISIBLE);
                holder.incomeAddView.setText(item.activityTag);
                holder.incomeAddView.setBackgroundResource(R.drawable.addrate);
            } else {
                holder.incomeAddView.setVisibility(View.GONE);
            }

            holder.availableBalanceView.setVisibility(View.VISIBLE);
            holder.balanceDescView.setVisibility(View.VISIBLE);
            holder.unitView.setVisibility(View.VISIBLE);

            holder.availableBalanceView.setTextColor(0xff333333);
            holder.unitView.setTextColor(0xff333333);
            holder.balanceDescView.setTextColor(0xff999999);
            holder.fullImage.setVisibility(View.INVISIBLE);

            holder.itemNameView.setTextColor(0xff222222);
            holder.leaveTimeView.setTextColor(0xff333333);
            holder.leaveTimeNameView.setTextColor(0xff999999);
            holder.leaveTimeDayView.setTextColor(0xff333333);

            holder.rateView.setTextColor(0xffe62022);
            holder.rateNameView.setTextColor(0xff999999);
            holder.ratePercentView.setTextColor(0xffe62022);

            // The first display of an item uses setProgress, and later rebinds take the
            // setProgressWithOutAnim path.
            holder.progressBar.setProgressDrawable(resource.getDrawable(R.drawable.progress_drawable_red));
            holder.progressBar.setProgressWithOutAnim(item.percent);
            holder.progressBar.setVisibility(View.VISIBLE);

            if (item.isShowProgressed) {
                holder.progressBar.setProgressWithOutAnim(item.percent);
            } else {
                holder.progressBar.setProgress(item.percent);
            }
        }

        // Marks the item as shown, so scrolling back to it takes the setProgressWithOutAnim
        // branch.
        item.isShowProgressed = true;


        holder.detailLayout.setVisibility(View.VISIBLE);
        holder.processLayout.setVisibility(View.VISIBLE);

        // Sets the label text after either status branch has chosen its colour and background.
        if (item.userRaiseInterest > 0) {
            holder.rateAddView.setVisibility(View.VISIBLE);
            holder.rateAddView.setText(String.valueOf("已加" + item.userRaiseInterest + "%"));

        }


        // Clears any compound drawables and padding, so a recycled row carries none over.
        holder.itemNameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        holder.itemNameView.setCompoundDrawablePadding(ToastUtils.dpToPx(parent.getContext(), 0F));
        holder.itemNameView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        holder.itemNameView.setGravity(Gravity.BOTTOM);

        holder.leaveTimeNameView.setText("投资期限");

        // The "####" pattern has no fraction digits and no grouping; a fractional value is rounded
        // HALF_EVEN, so 1234.5 → "1234" and 1235.5 → "1236".
        holder.availableBalanceView.setText(new DecimalFormat("####").format(item.able));

        return convertView;
    }

    /**
     * Looks up the subscription record whose id equals projectId. A record with canSubscribe other
     * than -1 shows the subscribed state; a record with -1, or no record (null), shows the
     * reminder button. mainScheduler is the Android main thread, so both the query and the
     * callback run there.
     */
    private void bindSubscribeState(final Context context, final ProjectBean bean, final ItemViewHolder holder) {
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
        subscription = DatabaseManager.getInstance().getStoneSession().getSubscribeBeanDao()
                .queryBuilder().where(SubscribeBeanDao.Properties.idProperty.eq(bean.projectId))
                .rx().unique()
                .subscribeOn(ServiceSchedulers.mainScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleSubscribe((SubscribeBean) o);
                    }

                    public void handleSubscribe(SubscribeBean subscribeBean) {
                        if (subscribeBean != null) {
                            if (subscribeBean.canSubscribe != -1) {
                                updateSubscribeButton(context, holder, 1, bean);
                            } else {
                                updateSubscribeButton(context, holder, 2, bean);
                            }
                        } else {
                            updateSubscribeButton(context, holder, 2, bean);
                        }
                    }
                });
    }

    /**
     * Static so SaleRemindDialog and other callers can restyle a row. Type 1 shows a disabled grey
     * "subscribed" label, and type 2 shows an enabled blue button that opens SaleRemindDialog.
     */
    public static void updateSubscribeButton(final Context context, final ProjectListAdapter.ItemViewHolder holder, int type, final ProjectBean bean) {
        if (type == 1) {//已预约
            holder.notifyButton.setVisibility(View.VISIBLE);
            holder.notifyButton.setText("已订阅");
            holder.notifyButton.setBackgroundResource(R.drawable.tuo_yuan_button1);
            holder.notifyButton.setEnabled(false);
            holder.notifyButton.setTextColor(0xff999999);
        } else if (type == TYPE_UNSUBSCRIBED) {//未预约
            holder.notifyButton.setVisibility(View.VISIBLE);
            holder.notifyButton.setText("开售提醒");
            holder.notifyButton.setBackgroundResource(R.drawable.tuo_yuan_button);
            holder.notifyButton.setEnabled(true);
            holder.notifyButton.setTextColor(0xff4a8eff);
            holder.notifyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    (new SaleRemindDialog(context, bean, holder)).show();
                    return;
                }
            });
        } else {
            holder.notifyButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View createCategoryView(View convertView, ViewGroup parent, ProjectBean item, ProjectCategoryBean[] category) {
        Context context = parent.getContext();

        final HeaderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_header_item, parent, false);
            holder = new HeaderViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        //最后一组使用常规字体，其余分组加粗
        final int group = item.group;
        if (group == category.length - 1 && group >= 0) {
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Fake bold is set on the paint as well as the bold typeface.
            holder.nameView.getPaint().setFakeBoldText(true);
        }

        String category1 = category[item.group].moduleTitle;
        holder.nameView.setText(category1);

        return convertView;
    }

    @Override
    public void release() {
        if (subscription != null && subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    /**
     * A null project counts as not pre-sale.
     */
    public static boolean isPreSale(ProjectBean project) {
        return project != null && project.startTime > project.systemTime;
    }

    /**
     * Records an analytics event, opens the project page and logs statistic event "27" with the
     * project id.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, ProjectBean item) {
        AnalyticsEvents.trackProductDetails(context, item.projectId);
        PageNavigator.openProject(parent.getContext(), item);
        StatisticBean.onEvent("27", "1", item.projectId);
    }

    public static double calculateInterest(ProjectBean bean, long amount) {
        return calculateInterest(bean.userInterest, bean.duration, amount);
    }

    /**
     * Simple interest on an annual percentage over a 365-day year (100 × 365 = 36500); for example
     * rate 8, 30 days and 10000 give 8·30·10000/36500 ≈ 65.75.
     */
    public static double calculateInterest(double rate, double days, long amount) {
        return rate * days * amount / 36500D;
    }

    /**
     * Looks up its views once per inflated header; findViewById returns null for an id the layout
     * lacks.
     */
    public static class HeaderViewHolder {

        public FrameLayout container;
        public TextView nameView;

        public HeaderViewHolder(View convertView) {
            container = (FrameLayout) convertView.findViewById(R.id.project_list_header_item);
            nameView = (TextView) convertView.findViewById(R.id.project_list_header_item_name);
        }
    }


    /**
     * Caches every row view looked up in its constructor, so createItemView binds without
     * searching the tree again.
     */
    public static class ItemViewHolder {

        public TextView itemNameView;

        public TextView availableBalanceView;
        public TextView unitView;
        public TextView balanceDescView;
        public TextView rateView;
        public TextView rateNameView;
        public TextView ratePercentView;
        public TextView leaveTimeView;
        public TextView leaveTimeNameView;
        public TextView leaveTimeDayView;

        public IncreaseProgressBar progressBar;
        public View detailLayout;
        public View processLayout;
        public ImageView fullImage;
        public CountDownView countDownView;

        public TextView rateAddView;
        public TextView incomeAddView;

        public ImageView tagView1;
        public ImageView tagView2;

        public View itemLayout;
        public View bottomLine;
        public TextView notifyButton;

        public ItemViewHolder(View convertView) {
            rateAddView = (TextView) convertView.findViewById(R.id.tv_add_rate);
            incomeAddView = (TextView) convertView.findViewById(R.id.tv_add_income);
            bottomLine = convertView.findViewById(R.id.bootom_line);
            unitView = (TextView) convertView.findViewById(R.id.project_item_unit);
            balanceDescView = (TextView) convertView.findViewById(R.id.project_item_balabce_desc);
            availableBalanceView = (TextView) convertView.findViewById(R.id.project_item_available_balance);


            itemNameView = (TextView) convertView.findViewById(R.id.projiect_list_item_name);

            rateView = (TextView) convertView.findViewById(R.id.project_list_item_rate);
            rateNameView = (TextView) convertView.findViewById(R.id.project_list_item_rate_name);

            leaveTimeView = (TextView) convertView.findViewById(R.id.project_list_item_leave_time);
            leaveTimeNameView = (TextView) convertView.findViewById(R.id.project_list_item_leave_time_name);
            leaveTimeDayView = (TextView) convertView.findViewById(R.id.project_list_item_leave_time_day);
            fullImage = (ImageView) convertView.findViewById(R.id.project_list_item_full);

            ratePercentView = (TextView) convertView.findViewById(R.id.project_list_item_rate_percent);
            countDownView = (CountDownView) convertView.findViewById(R.id.project_list_item_countdown);

            progressBar = (IncreaseProgressBar) convertView.findViewById(R.id.project_list_item_increase_process);

            detailLayout = convertView.findViewById(R.id.project_list_item_detail_layout);
            processLayout = convertView.findViewById(R.id.project_list_item_process_layout);

            itemLayout = convertView.findViewById(R.id.project_list_item_layout);

            notifyButton = (TextView) convertView.findViewById(R.id.project_list_item_notify);

            tagView1 = (ImageView) convertView.findViewById(R.id.iv_tag1);
            tagView2 = (ImageView) convertView.findViewById(R.id.iv_tag2);
        }

    }

}
