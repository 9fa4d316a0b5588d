/*
 * Fills list rows and section headers for a project list from ProjectBean data, as the
 * IProjectListAdapter implementation. getView inflates a row or reuses the one passed in, keeping
 * its child views in a ViewHolder stored as the view's tag. It then restyles the row through three
 * checks in a fixed order: status (greyed when above 2, coloured otherwise), H5 versus native
 * content, and the isWallet case versus an ordinary project. Later checks overwrite visibility set
 * by earlier ones, so reordering them changes what a row shows. getHeaderView does the same with a
 * HeaderHolder and the section array, and getIncome computes simple interest for an investment.
 */
package cn.branolix.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.branolix.app.R;
import cn.branolix.app.Skip;
import cn.branolix.app.adapter.ProjectMoreAdapter;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.ProjectCategoryBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.extra.IProjectListAdapter;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.IncreaseProgressBar;

import java.util.Locale;
import java.util.Map;

import com.luki.x.util.WidgetUtils;

/**
 * The class has no fields of its own; per-row state lives in the holders and the beans, and the
 * caller passes the countdown task map into every getView call.
 */
public class ProjectUtils implements IProjectListAdapter
{
    /**
     * Because list rows are recycled, a reused row keeps every text, colour, visibility and image
     * left by the bean it showed before. Each branch below must set every view it depends on, or
     * that stale state shows through.
     */
    @Override
    public View getView(View convertView, ViewGroup parent, final ProjectBean bean, Map<String, CountDownView.CountDownTimeTask> mCountDownTaskList)
    {
        final Context context = parent.getContext();
        ViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();


        // This is a live reference to the center layout's params. Its topMargin is changed in
        // place near the end of the method: 20dp for the isWallet row and 40dp otherwise.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.reitemcenter.getLayoutParams();


        holder.tvName.setText(bean.title);
        holder.tvRateName.setText(bean.interestDesc);
        holder.tvRate.setText(String.format(Locale.getDefault(), "%.2f", bean.userInterest));//利率
        holder.tvLeaveTime.setText(String.format(Locale.getDefault(), "%s", bean.duration));//投资期限
        holder.vCountDown.setText("--");//占位 为了不让textView抖动
        // Only non-H5 beans whose startTime is still ahead of currentSystemTime get a formatter
        // and a started countdown. Every other row calls clear(), so a recycled view switches
        // between these two calls.
        if (isCountdown(bean))
        {
            holder.vCountDown.setTextFormatter(new CountDownView.TextFormatter()
            {
                @Override
                public CharSequence textFormat(long time)
                {
                    return Html.fromHtml(UIUtils.getColorString("B4814E", "开放倒计时: ") + DateUtils.getProjectTimeCountDown("FF9900", time));
                }
            });
            // Tasks are looked up by bean.title, so two beans that share a title get the same map
            // entry.
            holder.vCountDown.startCountDown(mCountDownTaskList.get(bean.title));
        }
        else
            holder.vCountDown.clear();
        // Reset to transparent because the tag branches below set an image only when
        // newPreferential or buyTimes is positive. Without this, a recycled row would keep the
        // previous bean's tag.
        holder.ivTag.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        Resources res = context.getResources();
        // Status values above 2 get the greyed style: the balance views are hidden but keep their
        // space (INVISIBLE), the "full" image is shown and the progress bar is removed.
        if (bean.status > 2)
        {
            holder.tvbalance.setVisibility(View.INVISIBLE);
            holder.tvbalancedesc.setVisibility(View.INVISIBLE);
            holder.tvunit.setVisibility(View.INVISIBLE);

            holder.full.setVisibility(View.VISIBLE);
            /*还款中*/
            if (bean.status == 5)
            {
                // Status 5 shows tag_repayment, and any other status above 2 shows tag_full. Both
                // branches make the same three leave-time views visible.
                holder.full.setImageResource(R.drawable.tag_repayment);
                holder.tvLeaveTime.setVisibility(View.VISIBLE);
                holder.tvLeaveTimeName.setVisibility(View.VISIBLE);
                holder.tvLeaveTimeDay.setVisibility(View.VISIBLE);

            }
            else
            {
                holder.full.setImageResource(R.drawable.tag_full);
                holder.tvLeaveTime.setVisibility(View.VISIBLE);
                holder.tvLeaveTimeName.setVisibility(View.VISIBLE);
                holder.tvLeaveTimeDay.setVisibility(View.VISIBLE);
            }

            // Here only colour, background and visibility are set; the text for tvaddrate and
            // tvaddincome is filled in later, in the non-wallet branch.
            if (bean.userRaiseInterest > 0.0)
            {
                holder.tvaddrate.setTextColor(0xff999999);
                holder.tvaddrate.setVisibility(View.VISIBLE);
                holder.tvaddrate.setBackgroundResource(R.drawable.addrateblack);
            }
            else
                holder.tvaddrate.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(bean.giveoutInterestDesc))
            {
                holder.tvaddincome.setTextColor(0xffffffff);
                holder.tvaddincome.setVisibility(View.VISIBLE);
                holder.tvaddincome.setBackgroundResource(R.drawable.addincomeblack);
            }
            else
                holder.tvaddincome.setVisibility(View.GONE);

            holder.tvbalance.setTextColor(0xffCCCCCC);
            holder.tvunit.setTextColor(0xffCCCCCC);
            holder.tvbalancedesc.setTextColor(0xffCCCCCC);

            holder.tvName.setTextColor(0xff222222);

            holder.tvLeaveTime.setTextColor(0xffCCCCCC);
            holder.tvLeaveTimeName.setTextColor(0xffCCCCCC);
            holder.tvLeaveTimeDay.setTextColor(0xffCCCCCC);

            holder.tvRate.setTextColor(0xffCCCCCC);
            holder.tvRateName.setTextColor(0xffCCCCCC);
            holder.tvRatePercent.setTextColor(0xffCCCCCC);

            // GONE rather than INVISIBLE, so greyed rows do not reserve space for the progress
            // bar.
            holder.vProcess.setVisibility(View.GONE);

            // The drawable is found by a name built from newPreferential, so 3 gives "tag_3_gray",
            // with R.drawable.trans passed as the other resource argument. newPreferential takes
            // precedence over buyTimes. When neither is positive, the transparent drawable from
            // above stays.
            if (bean.newPreferential > 0)
            {
                holder.ivTag.setImageResource(WidgetUtils.getRes(context, R.drawable.trans, "tag_" + bean.newPreferential + "_gray", WidgetUtils.ResType.DRAWABLE));
            }
            else if (bean.buyTimes > 0)
            {
                holder.ivTag.setImageResource(R.drawable.tag_limit_gray);
            }


        }
        else
        {

            // Status 2 or lower gets the active style: red rate text, visible balance views, a
            // hidden "full" image and a visible red progress bar.
            if (bean.userRaiseInterest > 0.0)
            {
                holder.tvaddrate.setTextColor(0xffe62022);
                holder.tvaddrate.setVisibility(View.VISIBLE);
                holder.tvaddrate.setBackgroundResource(R.drawable.addrate);
            }
            else
                holder.tvaddrate.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(bean.giveoutInterestDesc))
            {
                holder.tvaddincome.setTextColor(0xffffffff);
                holder.tvaddincome.setVisibility(View.VISIBLE);
                holder.tvaddincome.setBackgroundResource(R.drawable.addincomered);
            }
            else
                holder.tvaddincome.setVisibility(View.GONE);
            holder.tvbalance.setVisibility(View.VISIBLE);
            holder.tvbalancedesc.setVisibility(View.VISIBLE);
            holder.tvunit.setVisibility(View.VISIBLE);

            holder.tvbalance.setTextColor(0xff333333);
            holder.tvunit.setTextColor(0xff333333);
            holder.tvbalancedesc.setTextColor(0xff999999);

            holder.full.setVisibility(View.INVISIBLE);

            holder.tvName.setTextColor(0xff222222);

            holder.tvLeaveTime.setTextColor(0xff333333);
            holder.tvLeaveTimeName.setTextColor(0xff999999);
            holder.tvLeaveTimeDay.setTextColor(0xff333333);
            holder.tvLeaveTime.setVisibility(View.VISIBLE);
            holder.tvLeaveTimeName.setVisibility(View.VISIBLE);
            holder.tvLeaveTimeDay.setVisibility(View.VISIBLE);

            holder.tvRate.setTextColor(0xffe62022);
            holder.tvRateName.setTextColor(0xff999999);
            holder.tvRatePercent.setTextColor(0xffe62022);

            // The percent is first set without animation. The isShowProgressed check then either
            // sets it again the same way or calls setProgress, so the setProgress path runs only
            // while the flag is still false.
            holder.vProcess.setProgressDrawable(res.getDrawable(R.drawable.progress_drawable_red));
            holder.vProcess.setProgressWithOutAnim(bean.percent);
            holder.vProcess.setVisibility(View.VISIBLE);
            if (bean.isShowProgressed)
            {
                holder.vProcess.setProgressWithOutAnim(bean.percent);
            }
            else
            {
                holder.vProcess.setProgress(bean.percent);
            }

            if (bean.newPreferential > 0)
            {
                Log.d("ProjectUtils","bean.newPreferential:" + bean.newPreferential);
                holder.ivTag.setImageResource(WidgetUtils.getRes(context, R.drawable.trans, "tag_" + bean.newPreferential, WidgetUtils.ResType.DRAWABLE));
            }
            else if (bean.buyTimes > 0)
            {
                holder.ivTag.setImageResource(R.drawable.tag_limit);
            }
        }
        // Set for every bean, greyed ones included, once styling is done. A bean rebound later
        // (for example after scrolling) therefore takes the non-animated progress path.
        bean.isShowProgressed = true;
        // H5 rows get a fresh WebView on every bind. The detail and progress layouts become
        // INVISIBLE, keeping their space, while the web view shows a page for this bean.
        // isCountdown requires isH5 == 0, so these rows never run a countdown.
        if (bean.isH5 == 1)
        {
            holder.resetWebView();
            holder.itemDetail.setVisibility(View.INVISIBLE);
            holder.itemProcess.setVisibility(View.INVISIBLE);
            holder.webView.setVisibility(View.VISIBLE);
            // The page path ends with bean.id, so each project loads its own block.
            holder.webView.loadUrl("https://wap.finance.example/AppBlock/plist/id/" + bean.id);
        }
        else
        {
            holder.itemDetail.setVisibility(View.VISIBLE);
            holder.itemProcess.setVisibility(View.VISIBLE);
            holder.webView.setVisibility(View.GONE);
        }
        // This branch runs after the status branch and overrides it: it hides the name, balance,
        // leave-time, progress and add-rate/add-income views whatever the status set. It shows the
        // separator line and the icon row in their place.
        if (isWallet(bean))
        {
            params.topMargin = UIUtils.dipToPx(context, 20);
            // setTextSize(float) takes sp units, so the rate is 36sp here against 30sp for
            // ordinary rows.
            holder.tvRate.setTextSize(30 + 6);

            holder.bootomline.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);


            holder.tvbalance.setVisibility(View.INVISIBLE);
            holder.tvbalancedesc.setVisibility(View.INVISIBLE);
            holder.tvunit.setVisibility(View.INVISIBLE);

            holder.tvicon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.project_list_wallet_icon, 0, 0, 0);
            holder.tvicon.setCompoundDrawablePadding(UIUtils.dp2px(parent.getContext(), 1));
            holder.tvicon.getLayoutParams().height = UIUtils.dp2px(parent.getContext(), 25);
            holder.tvicon.setGravity(Gravity.CENTER_VERTICAL);
            holder.llicon.setVisibility(View.VISIBLE);
            holder.tvLeaveTimeDay.setVisibility(View.GONE);
            holder.tvLeaveTime.setVisibility(View.GONE);
            holder.tvLeaveTimeName.setVisibility(View.GONE);
            holder.vProcess.setVisibility(View.GONE);
            holder.tvaddrate.setVisibility(View.GONE);
            holder.tvaddincome.setVisibility(View.GONE);
        }
        else
        {
            // Only the text is set here; colour and background came from the status branch. For
            // example, a userRaiseInterest of 1.5 is concatenated as a double and gives "已加1.5%".
            if (bean.userRaiseInterest > 0.0)
            {
                holder.tvaddrate.setVisibility(View.VISIBLE);
                holder.tvaddrate.setText(String.valueOf("已加" + bean.userRaiseInterest + "%"));
            }

            if (!TextUtils.isEmpty(bean.giveoutInterestDesc))
            {
                holder.tvaddincome.setVisibility(View.VISIBLE);
                holder.tvaddincome.setText(bean.giveoutInterestDesc);
            }
            // The larger 40dp top margin applies to ordinary rows. Every bind writes this value,
            // so a row reused from the isWallet case gets its spacing back.
            params.topMargin = UIUtils.dipToPx(context, 40);
            holder.tvRate.setTextSize(30);

            holder.bootomline.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
            holder.llicon.setVisibility(View.GONE);
            holder.tvLeaveTimeDay.setVisibility(View.VISIBLE);
            holder.tvLeaveTime.setVisibility(View.VISIBLE);
            holder.tvLeaveTimeName.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            // These lines reset tvName's compound drawables, padding, height and gravity on every
            // non-wallet bind, so the row does not depend on what it was set to before.
            holder.tvName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tvName.setCompoundDrawablePadding(UIUtils.dp2px(parent.getContext(), 0));
            holder.tvName.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tvName.setGravity(Gravity.BOTTOM);
            holder.tvLeaveTimeName.setText("投资期限");
            holder.tvLeaveTimeDay.setText("天");
            holder.tvLeaveTimeDay.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
            // The available amount is shown with String.valueOf, with no number formatting.
            holder.tvbalance.setText(String.valueOf(bean.able));

        }
        return convertView;
    }

    /**
     * Works like getView. The section title comes from the array entry picked by bean.group, and
     * the right-hand text is either a "更多" link or the category description.
     */
    @Override
    public View getHeaderView(View convertView, ViewGroup parent, final ProjectBean bean, ProjectCategoryBean[] mSectionData)
    {
        Context context = parent.getContext();
        HeaderHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.fragment_project_list_header_item, parent, false);
            holder = new HeaderHolder(convertView);
            convertView.setTag(holder);
        }
        else
            holder = (HeaderHolder) convertView.getTag();
        // bean.group indexes mSectionData directly, so a group outside the array's range throws.
        String name = mSectionData[bean.group].categoryName;
        String desc = mSectionData[bean.group].categoryDesc;

        // Only categoryId 2 or 3 headers get a click handler. It passes the bean's status under
        // "_TYPE" and records statistic event "77".
        if (bean.categoryId == 2 || bean.categoryId == 3)
        {
            holder.ivTag.setText("更多");
            holder.ivTag.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("_TYPE", bean.status);
                    // The list title depends on status: 5 gives "已还款", and any other value gives
                    // "已售罄".
                    Skip.toList(v.getContext(), bean.status == 5 ? "已还款" : "已售罄", ProjectMoreAdapter.class, bundle);
                    StatisticBean.onEvent("77", "1");
                }
            });
        }
        else
        {
            holder.ivTag.setText(desc);
            // The listener is cleared because a recycled header may still hold the handler from a
            // category 2 or 3 header.
            holder.ivTag.setOnClickListener(null);
        }
        holder.tvName.setText(name);
        return convertView;
    }

    /**
     * Null-safe. For example, startTime 1000 with currentSystemTime 900 gives true, while equal
     * times give false.
     */
    public static boolean isCountdown(ProjectBean bean)
    {
        return bean != null && bean.isH5 == 0 && bean.startTime > bean.currentSystemTime;
    }

    /**
     * Null-safe; only a bean whose id is exactly -1 matches, and getView then uses its special row
     * layout.
     */
    public static boolean isWallet(ProjectBean bean)
    {
        return bean != null && bean.id == -1;
    }

    /**
     * Uses the AdapterView's context to open the bean's detail screen, then records statistic
     * event "27" with the bean id.
     */
    public static void onItemClick(AdapterView<?> parent, View view, int position, ProjectBean bean)
    {
        Skip.toProjectDetail(parent.getContext(), bean);
        StatisticBean.onEvent("27", "1", bean.id);
    }

    /**
     * Looks up each child view once per inflated row, so recycled rows skip repeated findViewById
     * calls.
     */
    public static class ViewHolder
    {
        //前加息，红包
        public TextView tvaddrate, tvaddincome;
        public RelativeLayout reitemcenter;
        //拉长的边线
        public View bootomline, line;
        public TextView tvicon;
        public LinearLayout llicon;

        public TextView tvunit, tvbalancedesc, tvbalance;

        public TextView tvName;
        public TextView tvRate;
        public TextView tvRateName;
        public TextView tvLeaveTime;
        public TextView tvLeaveTimeName;
        public TextView tvLeaveTimeDay;
        public ImageView ivTag;
        public ImageView full;
        public TextView tvRatePercent;
        public CountDownView vCountDown;
        public IncreaseProgressBar vProcess;
        public View itemDetail, itemProcess, item;
        /**
         * resetWebView replaces this reference, so callers must read it from the holder each time
         * rather than keep a copy.
         */
        public WebView webView;

        public ViewHolder(View convertView)
        {
            tvaddrate = (TextView) convertView.findViewById(R.id.tv_add_rate);
            tvaddincome = (TextView) convertView.findViewById(R.id.tv_add_income);

            reitemcenter = (RelativeLayout) convertView.findViewById(R.id.re_projecter_center);
            bootomline = convertView.findViewById(R.id.bootom_line);
            line = convertView.findViewById(R.id.back_groud);

            tvicon = (TextView) convertView.findViewById(R.id.project_list_item_icon);
            llicon = (LinearLayout) convertView.findViewById(R.id.ll_icon);

            tvunit = (TextView) convertView.findViewById(R.id.project_item_unit);
            tvbalancedesc = (TextView) convertView.findViewById(R.id.project_item_balabce_desc);
            tvbalance = (TextView) convertView.findViewById(R.id.project_item_available_balance);

            tvName = (TextView) convertView.findViewById(R.id.projiect_list_item_name);
            tvRate = (TextView) convertView.findViewById(R.id.project_list_item_rate);
            tvRateName = (TextView) convertView.findViewById(R.id.project_list_item_rate_name);
            tvLeaveTime = (TextView) convertView.findViewById(R.id.project_list_item_leave_time);
            tvLeaveTimeName = (TextView) convertView.findViewById(R.id.project_list_item_leave_time_name);
            tvLeaveTimeDay = (TextView) convertView.findViewById(R.id.project_list_item_leave_time_day);
            ivTag = (ImageView) convertView.findViewById(R.id.project_list_item_tag);
            //已满/还款中
            full = (ImageView) convertView.findViewById(R.id.project_list_item_full);
            //%
            tvRatePercent = (TextView) convertView.findViewById(R.id.project_list_item_rate_percent);
            vCountDown = (CountDownView) convertView.findViewById(R.id.project_list_item_countdown);
            vProcess = (IncreaseProgressBar) convertView.findViewById(R.id.project_list_item_increase_process);
            itemDetail = convertView.findViewById(R.id.project_list_item_detail_layout);
            itemProcess = convertView.findViewById(R.id.project_list_item_process_layout);
            item = convertView.findViewById(R.id.project_list_item_layout);
            webView = (WebView) convertView.findViewById(R.id.project_list_item_webView);
        }

        /**
         * Swaps the current WebView for a new one in the same parent. This requires webView to be
         * attached to a ViewGroup, because the parent is cast and used directly.
         */
        @SuppressLint("SetJavaScriptEnabled")
        public void resetWebView()
        {
            ViewGroup vg = (ViewGroup) webView.getParent();
            vg.removeView(webView);
            // All three touch methods return false and isFocused always reports false. The web
            // view never consumes touches, so taps reach the list row and its item click.
            WebView wv = new WebView(vg.getContext())
            {
                @Override
                public boolean dispatchTouchEvent(@NonNull MotionEvent ev)
                {
                    return false;
                }

                @Override
                public boolean onInterceptTouchEvent(MotionEvent ev)
                {
                    return false;
                }

                @Override
                public boolean onTouchEvent(MotionEvent event)
                {
                    return false;
                }

                @Override
                public boolean isFocused()
                {
                    return false;
                }
            };
            // After each page finishes, the background is set to a transparent drawable and a zero
            // colour so the row behind shows through. Any link is loaded in this same view instead
            // of being handed elsewhere.
            wv.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url)
                {
                    super.onPageFinished(view, url);
                    view.setBackgroundDrawable(view.getContext().getResources().getDrawable(R.drawable.trans));
                    view.setBackgroundColor(0);
                    view.getBackground().setAlpha(0);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url)
                {
                    view.loadUrl(url);
                    // Returning true tells WebView the URL was handled here, after the explicit
                    // loadUrl above.
                    return true;
                }
            });
            wv.getSettings().setJavaScriptEnabled(true);
            wv.getSettings().setDefaultTextEncodingName("utf-8");
            // The new view reuses the old one's layout params so it takes the same size and rules.
            // addView appends it as the parent's last child.
            wv.setLayoutParams(webView.getLayoutParams());
            wv.setHorizontalScrollBarEnabled(false);
            wv.setVerticalScrollBarEnabled(false);
            wv.setFocusable(false);
            vg.addView(wv);
            // The old view is destroyed only after it has been removed from the hierarchy and the
            // new one added. The field then points at the new view.
            webView.destroy();
            webView = wv;
        }
    }

    /**
     * Caches the header row's views once per inflated header, the same way ViewHolder does for
     * items.
     */
    public static class HeaderHolder
    {
        public FrameLayout frameLayout;
        public TextView tvName;
        /**
         * Despite its name this holds a TextView; getHeaderView sets its text and click listener.
         */
        public TextView ivTag;

        public HeaderHolder(View convertView)
        {
            frameLayout = (FrameLayout) convertView.findViewById(R.id.project_list_header_item);
            tvName = (TextView) convertView.findViewById(R.id.project_list_header_item_name);
            ivTag = (TextView) convertView.findViewById(R.id.project_list_header_item_more);
        }
    }

    /**
     * 计算收益
     * 收益=投资金额*年利率/365*天数
     *
     * @param p      项目
     * @param invest 投资金额
     */
    public static double getIncome(ProjectBean p, long invest)
    {
        // Uses the project's userInterest as the rate and its duration as the day count. A null
        // project throws here.
        return getIncome(p.userInterest, p.duration, invest);
    }

    public static double getIncome(double rate, double day, long invest)
    {
        // Dividing by 36500 treats the rate as a yearly percentage over a 365-day year. For
        // example, rate 8, 30 days and 10000 invested give 8*30*10000/36500 ≈ 65.75.
        return rate * day * invest / 36500.0;
    }
}
