/*
 * Builds the home recommendation screen as a list whose single header holds one featured project
 * card, a banner carousel, a notice line, two media news items and a floating activity icon.
 * parseArguments creates the request tasks and reads the last saved project from the database.
 * onLoad then sends four separate requests, and each callback fills its own part of the header.
 * The project callback replaces the saved row and calls refreshProjectInfo, which runs
 * initArguments to set up the countdown and the reminder button before drawing the card. Pulling
 * to refresh and showing the tab again both rerun onLoad and loadAdvertisement. The project field
 * is shared by the callbacks, the countdown setup and onClick, and every click is ignored while it
 * is null.
 */
package cn.branolix.app.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.branolix.app.BaseActivity;
import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.bean.ActivityPopupDetail;
import cn.branolix.app.bean.AdvBean;
import cn.branolix.app.bean.AnnouncementBean;
import cn.branolix.app.bean.BannerBean;
import cn.branolix.app.bean.MediaDynamicBean;
import cn.branolix.app.bean.ProjectBean;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;
import cn.branolix.app.view.BannerView;
import cn.branolix.app.view.CountDownView;
import cn.branolix.app.view.FloatBackGroundRelativeLayout;
import cn.branolix.app.view.MoveableImageView;
import cn.branolix.app.view.LabelTopView;
import cn.branolix.app.view.XListView;

import com.luki.x.XParser;
import com.luki.x.db.DBHelper;
import com.luki.x.inject.content.InjectAdapter;
import com.luki.x.task.AsyncResult;
import com.luki.x.util.WidgetUtils;

import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.AnnouncementAdapter;
import unnamed.ApiRequests;
import unnamed.AppComponents;
import unnamed.AppConfig;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import unnamed.DatabaseManager;
import unnamed.HttpRequestTask;
import unnamed.NewsGuideDialog;
import unnamed.PageNavigator;
import unnamed.ProjectAdapter;
import unnamed.ProjectListAdapter;
import unnamed.RemindNotifier;
import unnamed.ActivityPopupLauncher;
import unnamed.RxBus;
import unnamed.SaleRemindDialog;
import unnamed.ServiceSchedulers;
import rx.Subscription;
import unnamed.ToastUtils;
import com.bumptech.glide.Glide;

/**
 * [首页]
 */
public class RecommendFragment extends BaseFragment implements

    View.OnClickListener {
  private HttpRequestTask<ProjectBean> projectLoader;
  private HttpRequestTask<ProjectBean> projectCacheLoader;
  private XListView listView;

  /**
   * Featured project. It starts as the database copy from parseArguments and is replaced by each
   * successful home project response; initArguments, refreshProjectInfo and onClick all read it.
   */
  private ProjectBean project;

  private HttpRequestTask<List<BannerBean>> bannerLoader;
  /**
   * Blank ProjectBean passed to findByBean and to delete as the lookup for the saved project row.
   */
  private ProjectBean queryProject;
  private DBHelper dbHelper;
  /**
   * Countdown for a project whose start time is still ahead; refreshProjectInfo cancels the
   * previous task before it starts a new one.
   */
  private CountDownView.CountDownTask countDownTask;

  private static final int STATUS_ACTIVE = 1;
  private static final int NO_STATUS = -1;

  private boolean isFirstLoad = true;
  /**
   * Set true when refreshProjectInfo starts a countdown, and cleared when the countdown finishes
   * or the project is already on sale.
   */
  private boolean isCountingDown = false;

  // 推荐位视图
  private BannerView bannerView;
  private ImageView bannerBackground;
  private TextView recommendRate;
  private TextView recommendName;
  private TextView startingAmount;
  private TextView residualAmount;
  private TextView investmentTime;

  private TextView addRateRecommend;
  private TextView addIncome;
  private CountDownView countDownView;
  private ImageView tagImage;
  private LinearLayout centerLayout;

  private FloatBackGroundRelativeLayout floatLayout;
  private MoveableImageView moveIcon;

  private HttpRequestTask<ProjectBean> projectDetailLoader;
  private HttpRequestTask<ActivityPopupDetail> popupLoader;
  private HttpRequestTask<AdvBean> advLoader;
  /**
   * Holds the database query for this project's saved reminder; it is set only when the start is
   * within a day.
   */
  private Subscription subscribeSubscription;

  private LabelTopView recommendCenter;// 中部View
  private View detailView;

  boolean isHidden = false;

  private TextView noticeDesc;
  /**
   * Id of the last announcement that had a non-empty title; onClick appends it to the notice page
   * address.
   */
  private String noticeAdvertisementId;
  private HttpRequestTask<AnnouncementBean> announcementLoader;

  private TextView startSaleButton;
  private HttpRequestTask<List<MediaDynamicBean>> mediaLoader;
  private ImageView firstMediaImage;
  private ImageView secondMediaImage;
  private TextView firstMediaTitle;
  private TextView secondMediaTitle;
  private TextView firstMediaSummary;
  private TextView secondMediaSummary;
  /**
   * Last media news response, kept whole so onClick can check its size before opening the first or
   * second item.
   */
  private List<MediaDynamicBean> mediaList;

  @Override
  protected void parseArguments(Bundle b) {
    super.parseArguments(b);

    queryProject = new ProjectBean();
    projectDetailLoader = new HttpRequestTask<ProjectBean>(context);
    advLoader = new HttpRequestTask<AdvBean>(context);
    projectLoader = new HttpRequestTask<ProjectBean>(context, true);
    projectCacheLoader = new HttpRequestTask<ProjectBean>(context);
    bannerLoader = new HttpRequestTask<List<BannerBean>>(context);
    dbHelper = XParser.INSTANCE.getDBHelper();
    // If nothing comes back here, project stays null and onClick does nothing until a home project
    // response arrives.
    project = dbHelper.findByBean(queryProject);// 缓存查询
    popupLoader = new HttpRequestTask<ActivityPopupDetail>(context);
    announcementLoader = new HttpRequestTask<AnnouncementBean>(context);
    mediaLoader = new HttpRequestTask<List<MediaDynamicBean>>(context);
    // Only popupLoader goes to ActivityPopupLauncher, which shows the activity popup when one is
    // due; the other loaders here are not passed on.
    ActivityPopupLauncher.showPopupIfNeeded(activity, popupLoader);
  }

  @Override
  protected String getTitle() {
    return null;
  }

  @Override
  public View createView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
    return layoutInflater.inflate(R.layout.fragment_recomend, group, false);
  }

  @Override
  protected void initView(View v) {
    floatLayout = (FloatBackGroundRelativeLayout) v.findViewById(R.id.mov_icon_re);
    moveIcon = (MoveableImageView) v.findViewById(R.id.move_icon);
    moveIcon.setOnClickListener(this);

    listView = (XListView) v.findViewById(R.id.xListView);
    listView.setPullDownEnable(true);
    listView.setPullRefreshEnable(true);
    listView.setRecommendPull(true);
    // Load more does nothing; a pull to refresh logs a statistic event, resends the four header
    // requests and reloads the floating and centre icons.
    listView.setXListViewListener(new XListView.XListViewListener() {

      @Override
      public void onLoadMore() {}

      @Override
      public void onRefresh() {
        StatisticBean.onEvent("3", "3");
        onLoad();
        loadAdvertisement();
      }
    });// listview 刷新事件监听

    // All page content lives in this header; it is inflated with listView as the parent but not
    // attached, so its layout params suit the list.
    View header = LayoutInflater.from(context).inflate(
        R.layout.fragment_recomend_list_header, listView, false);

    header.findViewById(R.id.re_frist_media).setOnClickListener(this);
    header.findViewById(R.id.re_second_media).setOnClickListener(this);
    header.findViewById(R.id.iv_media).setOnClickListener(this);
    firstMediaImage = (ImageView) header.findViewById(R.id.f_iv_media);
    secondMediaImage = (ImageView) header.findViewById(R.id.s_iv_media);
    firstMediaTitle = (TextView) header.findViewById(R.id.f_tv_tile);
    firstMediaSummary = (TextView) header.findViewById(R.id.tv_frist_summry);
    secondMediaSummary = (TextView) header.findViewById(R.id.tv_second_summry);
    secondMediaTitle = (TextView) header.findViewById(R.id.s_tv_tile);

    listView.addHeaderView(header);
    header.findViewById(R.id.re_to_detile).setOnClickListener(this);
    noticeDesc = (TextView) header.findViewById(R.id.tv_notice_desc);
    noticeDesc.setOnClickListener(this);

    recommendCenter = (LabelTopView) header.findViewById(R.id.recommend_center);
    bannerView = (BannerView) header.findViewById(R.id.recommend_banner);
    bannerBackground = (ImageView) header.findViewById(R.id.iv_banner_bg);
    tagImage = (ImageView) header.findViewById(R.id.recommend_tag);
    investmentTime = (TextView) header.findViewById(R.id.tv_investment_time);
    startingAmount = (TextView) header.findViewById(R.id.tv_starting_amount);
    residualAmount = (TextView) header.findViewById(R.id.tv_residual_amount);
    addRateRecommend = (TextView) header.findViewById(R.id.tv_add_rate_recommd);
    centerLayout = (LinearLayout) header.findViewById(R.id.layout_center);
    addIncome = (TextView) header.findViewById(R.id.tv_add_income);
    recommendName = (TextView) header.findViewById(R.id.recommend_name);
    recommendRate = (TextView) header.findViewById(R.id.recommend_rate);
    detailView = header.findViewById(R.id.recommend_detail);
    countDownView = (CountDownView) header.findViewById(R.id.tv_right_now);
    startSaleButton = (TextView) header.findViewById(R.id.tv_start_sale);
    // Every clickable header part routes to onClick, which switches on the view id.
    startSaleButton.setOnClickListener(this);
    centerLayout.setOnClickListener(this);
    countDownView.setOnClickListener(this);
    detailView.setOnClickListener(this);
    listView.setAdapter(new InjectAdapter());
    // The first showing has no hidden change, so the floating icon and the centre icons are
    // loaded here as a refresh and a return to the tab load them.
    loadAdvertisement();
  }

  /**
   * 根据推荐项目的状态设置倒计时按钮
   */
  private void initArguments() {
    // The formatter wraps the time text from RemindNotifier in HTML and appends the starts-after
    // suffix; the pre-sale branch below sets the same formatter again.
    countDownView.setTextFormatter(new CountDownView.TextFormatter() {

      /*
       * (non-Javadoc)
       * @see cn.branolix.app.view.CountDownView.TextFormatter#format(long)
       */
      @Override
      public CharSequence format(long time) {
        return Html.fromHtml(RemindNotifier.formatCountDown("FFFFFF", time) + "后开售");
      }
    });
    countDownView.setOnCountDownListener(new CountDownView.CountDownListener() {

      /*
       * (non-Javadoc)
       * @see cn.branolix.app.view.CountDownView.CountDownListener#onCountDownFinished( cn.branolix.app.view.CountDownView)
       */
      @Override
      public void onCountDownFinished(CountDownView downView) {
        // Once the countdown ends, the flag is cleared and the label switches to the invest-now
        // text.
        isCountingDown = false;
        countDownView.setText("立即投资");
      }
    });

    // Hides the reminder button whenever CountDownView reports its centre status.
    countDownView.setOnCenterStatusListener(new CountDownView.CenterStatusListener() {
      @Override
      public void onCenterStatus() {
        startSaleButton.setVisibility(View.GONE);
      }
    });

    // With no project, none of the states below is applied and the click listener is not set
    // again.
    if (project != null) {
      if (ProjectListAdapter.isPreSale(project)) {
        // This attaches the countDownTask held at this point; refreshProjectInfo replaces it and
        // attaches the new task after this method returns.
        countDownView.attachTask(countDownTask, false);

        // The sale reminder button is offered only when the project allows subscription and a
        // reminder can still be set; it shows once the start is within a day of server time.
        if (project.canSubscribe == 1 && RemindNotifier.canRemind(project.startTime, project.systemTime)) {// 且在24小时之内
          // 是可订阅状态
          countDownView.setOnLessThanTwentyFourHourListener(new CountDownView.LessThanDayListener() {

            @Override
            public void onLessThanDay() {
              startSaleButton.setVisibility(View.VISIBLE);
            }
          });

          countDownView.setCanNotify(true);
          if (RemindNotifier.isWithinOneDay(project.startTime, project.systemTime)) {// 马上开售
            startSaleButton.setVisibility(View.VISIBLE);
            // Queries the stored reminder by project id on ServiceSchedulers.mainScheduler and
            // delivers the result on the Android main thread. A row whose canSubscribe is not -1
            // turns the button into the disabled subscribed state, and a null result leaves the
            // button as it is.
            subscribeSubscription = DatabaseManager.getInstance().getStoneSession().getSubscribeBeanDao().queryBuilder()
                .where(SubscribeBeanDao.Properties.idProperty.eq(project.projectId))
                .rx()
                .unique()
                .subscribeOn(ServiceSchedulers.mainScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {

                  @Override
                  public void call(Object t) {
                    handleSubscribe((SubscribeBean) t);
                  }

                  public void handleSubscribe(SubscribeBean sb) {
                    if (sb != null && sb.canSubscribe != -1) {
                      markSubscribed(startSaleButton);
                    }
                  }
                });
          }
        } else {
          // Projects that cannot be subscribed, or whose reminder can no longer be set, get no
          // reminder button.
          startSaleButton.setVisibility(View.GONE);
        }

        // The pre-sale countdown is enabled and sized at 17sp here; refreshProjectInfo sets 15sp
        // when it starts a new countdown.
        countDownView.setEnabled(true);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        countDownView.setTextFormatter(new CountDownView.TextFormatter() {

          /*
           * (non-Javadoc)
           * @see cn.branolix.app.view.CountDownView.TextFormatter#format(long)
           */
          @Override
          public CharSequence format(long time) {
            return Html.fromHtml(RemindNotifier.formatCountDown("FFFFFF", time) + "后开售");
          }
        });

      } else {
        // A status above 2 counts as finished and disables the button: status 5 shows the repaid
        // label, and any other, such as 4, shows sold out. A status of 2 or below shows the
        // buy-now label.
        if (project.status > 2) {
          startSaleButton.setVisibility(View.GONE);
          countDownView.setEnabled(false);
          if (project.status == 5) {
            countDownView.setText("已还款");
          } else {
            countDownView.setText("已售罄");
          }
        } else {
          startSaleButton.setVisibility(View.GONE);
          countDownView.setEnabled(true);
          countDownView.setText("立即购买");
        }
      }
      countDownView.setOnClickListener(this);
    }
  }

  /**
   * Turns a reminder button into its visible, disabled subscribed state and posts a
   * ProjectAdapter.RefreshEvent on RxBus on every call.
   */
  public static void markSubscribed(TextView tv) {
    tv.setVisibility(View.VISIBLE);
    tv.setText("已订阅");
    tv.setEnabled(false);
    RxBus.getInstance().post(new ProjectAdapter.RefreshEvent());
  }

  /**
   * Gets the rate view's screen x and y from onLoad and passes them, with the display width, to
   * NewsGuideDialog.
   */
  private void showTransparentDialog(final int src, final int bgSrc) {
    // The guide dialog is shown only on a first run.
    boolean isFirstRun = AppComponents.isFirstRun();
    if (isFirstRun) {
      WindowManager windowManager =
          (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      Display display = windowManager.getDefaultDisplay();
      int width = display.getWidth();
      NewsGuideDialog dialog =
          new NewsGuideDialog(context, width, R.style.Transparent, src, bgSrc);
      dialog.show();
    }
  }

  /**
   * Requests the floating activity icon and asks recommendCenter for its icons; it does nothing
   * while advLoader is null, that is, before parseArguments has run.
   */
  private void loadAdvertisement() {
    if (advLoader != null) {
      ApiRequests.getActivityIcon(advLoader,
          new HttpRequestTask.DefaultCallback<AdvBean>() {
            @Override
            public void onSuccess(AdvBean advBean) {
              showAdvertisement(advBean);
            }

            public void showAdvertisement(final AdvBean advBean) {
              // An answer with an image shows the float layout and loads the image into moveIcon.
              // An empty image, a null answer or an error hides the layout.
              if (advBean != null && !TextUtils.isEmpty(advBean.image)) {

                floatLayout.setVisibility(View.VISIBLE);
                Glide.with(context)
                    .load(advBean.image)
                    .placeholder(R.drawable.move_image)
                    .into(moveIcon);
                // Kept so that onClick on the icon can open its url.
                RecommendFragment.this.advBean = advBean;
              } else {
                floatLayout.setVisibility(View.GONE);

              }

            }

            @Override
            public void onError(int code, String msg) {
              floatLayout.setVisibility(View.GONE);
            }
          });

      // recommendCenter.loadIcons is called with 9; it runs right after the icon request is sent,
      // not when it answers.
      recommendCenter.loadIcons(9);
    }
  }

  /**
   * Sizes the virtual status bar and action bar from the hosting BaseActivity. From API 19 the
   * status bar placeholder takes statusBarHeight; below that it collapses to 0. The bar shows the
   * fixed title, with both side controls hidden.
   */
  private void setupActionBar() {
    View view = findView(R.id.actionbar_virtual_statusbar);
    View actionBar = findView(R.id.actionbar_virtual_actionbar);
    TextView barTitle = (TextView) actionBar.findViewById(R.id.bar_title);
    View barRight = actionBar.findViewById(R.id.bar_right_layout);
    View barLeft = actionBar.findViewById(R.id.bar_left);

    barTitle.setText("推荐");
    barRight.setVisibility(View.GONE);
    barLeft.setVisibility(View.GONE);

    BaseActivity activity = (BaseActivity) getActivity();

    if (Build.VERSION.SDK_INT >= 19) {
      view.getLayoutParams().height = activity.statusBarHeight;
      actionBar.getLayoutParams().height = activity.navigationBarHeight;
    } else {
      view.getLayoutParams().height = 0;
      actionBar.getLayoutParams().height = activity.navigationBarHeight;
    }

  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    // Returns early until the view exists, because the steps below touch header views that
    // initView assigns.
    if (!isViewCreated()) {
      return;
    }

    super.onHiddenChanged(hidden);
    if (!hidden) {
      onLoad();
      // Asks for a new skin package (at most every half hour) each time the page becomes visible.
      AppComponents.getInstance().getSkinManager().requestSkin(false);
    }
    // The banner scrolls only while the tab is visible, and showing the tab again also refreshes
    // the floating icon.
    if (hidden) {
      bannerView.stopAutoScroll();
    } else {
      this.bannerView.startAutoScroll();
      loadAdvertisement();
    }
  }

  /**
   * Redraws the featured card from project: countdown setup first, then the rate badges, term,
   * minimum, remaining amount, title, rate and tag, and last the countdown state.
   */
  private void refreshProjectInfo() {
    initArguments();
    if (project != null) {

      // A positive userRaiseInterest such as 0.5 shows the badge "已加0.5%"; zero or less hides it.
      if (project.userRaiseInterest > 0) {
        addIncome.setText("已加" + project.userRaiseInterest + "%");
        addIncome.setBackgroundResource(R.drawable.old_addrate);
        addIncome.setTextColor(0xFFE62022);
        addIncome.setVisibility(View.VISIBLE);
      } else {
        addIncome.setVisibility(View.GONE);
      }

      if (!TextUtils.isEmpty(project.activityTag)) {
        addRateRecommend.setText(project.activityTag);
        addRateRecommend.setVisibility(View.VISIBLE);
        addRateRecommend.setBackgroundResource(R.drawable.addrate);
      } else {
        addRateRecommend.setVisibility(View.GONE);
      }

      investmentTime.setText(String.valueOf(project.duration) + "天");
      startingAmount.setText(project.moneyMin + "元");

      String ableString;
      // able is converted to units of ten thousand, e.g. 25000 gives 2.5 and shows "2.5万元"; 8000
      // gives 0.8 and shows "8000.00元" through formatMoney.
      double dabble = (double) project.able / 10000;

      if (dabble >= 1) {
        ableString = ToastUtils.formatDecimal(dabble) + "万元";
      } else {
        ableString = ToastUtils.formatMoney(project.able) + "元";
      }
      residualAmount.setText(ableString);
      recommendName.setText(project.projectTitle);
      // Always two decimals in the default locale, so 8.5 shows as "8.50".
      recommendRate.setText(String.format("%.2f", project.userInterest));
      // Looks up a drawable named tag_ plus the project's tag, so tag 3 gives tag_3, passing
      // R.drawable.trans as the default.
      int residTagImage =
          WidgetUtils.getRes(context, R.drawable.trans, "tag_" + project.tag,
              WidgetUtils.ResType.DRAWABLE);
      tagImage.setImageResource(residTagImage);
      tagImage.setVisibility(View.VISIBLE);
      // The old countdown is cancelled first, so it cannot keep driving the view after the state
      // below changes.
      if (countDownTask != null) {
        countDownTask.cancel(true);
      }

      // There are three outcomes: finished (status above 2), not yet started by the server's
      // systemTime, or already on sale.
      if (project.status > 2) {
        countDownView.setText(project.status == 5 ? "已还款" : "已售罄");
      }

      else if (project.systemTime < project.startTime) {
        isCountingDown = true;
        // A fresh task is built from the current project and attached, so each refresh counts down
        // from the newly received times.
        countDownTask = new CountDownView.CountDownTask();
        countDownTask.start(project);
        countDownView.attachTask(countDownTask, false);
        countDownView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
        // Clears a leftover finished, sold-out or repaid label so the view does not show it until
        // the first tick.
        if ("立即投资".equals(countDownView.getText())
            || "已售罄".equals(countDownView.getText())
            || "已还款".equals(countDownView.getText())) {
          countDownView.setText("--");
        }
      } else {
        isCountingDown = false;
        countDownView.setText("立即投资");
      }
    }

  }

  /**
   * Sends four independent requests, each updating its own header part; the project and banner
   * callbacks stop the list refresh in handleResult after the default handling.
   */
  @Override
  protected void onLoad() {
    ApiRequests.getHomeProjects(projectDetailLoader,
        new HttpRequestTask.DefaultCallback<ProjectBean>() {
          @Override
          public void onSuccess(ProjectBean t) {
            updateProject(t);
          }

          public void updateProject(final ProjectBean t) {
            // The response becomes the new saved copy: the old row is deleted before the new one
            // is saved, so the next parseArguments finds it.
            project = t;
            dbHelper.delete(queryProject);
            dbHelper.save(t);
            refreshProjectInfo();
            // On the first run the guide points at the rate once it is laid out.
            recommendRate.post(new Runnable() {
              @Override
              public void run() {
                int[] location = new int[2];
                recommendRate.getLocationOnScreen(location);
                showTransparentDialog(location[0], location[1]);
              }
            });
          }

          @Override
          public void handleResult(AsyncResult asyncResult) {
            super.handleResult(asyncResult);
            listView.stopRefresh();
          }

        });

    ApiRequests.getAnnouncementIndex(announcementLoader,
        new HttpRequestTask.DefaultCallback<AnnouncementBean>() {
          @Override
          public void onSuccess(final AnnouncementBean t) {
            // A null answer or an empty title leaves the previous notice text and id in place.
            if (t != null && !TextUtils.isEmpty(t.title)) {
              noticeDesc.setText(t.title);
              noticeAdvertisementId = t.advertisementId;
            }
          }

          @Override
          public void onError(int code, String msg) {
            super.onError(code, msg);
          }
        });

    ApiRequests.getBanners(bannerLoader,
        new HttpRequestTask.DefaultCallback<List<BannerBean>>() {
          @Override
          public void onSuccess(List<BannerBean> list) {
            setBanners(list);
          }

          public void setBanners(List<BannerBean> list) {
            // Banners fill the carousel and hide the static background; an empty or null list
            // shows the background and hides the carousel.
            if (list != null && list.size() > 0) {
              bannerBackground.setVisibility(View.GONE);
              bannerView.setData(list);
            } else {
              bannerBackground.setVisibility(View.VISIBLE);
              bannerView.setVisibility(View.GONE);
            }
            // The detail card gets a 5dp top padding under a carousel, or the
            // recommend_padding_top dimension when there are no banners.
            final int paddingTop = ToastUtils.dpToPx(context, 5f);

            if (null != list && !list.isEmpty()) {// 有广告轮播Banner
              detailView.setPadding(0, paddingTop, 0, 0);
            } else {
              int padding =
                  (int) activity.getResources().getDimension(
                      R.dimen.recommend_padding_top);

              detailView.setPadding(0, padding, 0, 0);
            }
          }

          @Override
          public void handleResult(AsyncResult asyncResult) {
            super.handleResult(asyncResult);
            listView.stopRefresh();
          }
        });

    isFirstLoad = false;

    ApiRequests.getMediaNews(mediaLoader,
        new HttpRequestTask.DefaultCallback<List<MediaDynamicBean>>() {
          @Override
          public void onSuccess(List<MediaDynamicBean> list) {
            mediaList = list;
            // Only the first two items are shown, and each slot is filled only if the list has
            // that many; mediaList keeps the whole list for clicks.
            if (list != null && list.size() > 0) {
              Glide.with(context)
                  .load(list.get(0).image)
                  .placeholder(R.drawable.fail_pic)
                  .into(firstMediaImage);
              firstMediaTitle.setText(list.get(0).title);
              firstMediaSummary.setText(list.get(0).summary);

              if (list.size() > 1) {
                Glide.with(context)
                    .load(list.get(1).image)
                    .placeholder(R.drawable.fail_pic)
                    .into(secondMediaImage);
                secondMediaTitle.setText(list.get(1).title);
                secondMediaSummary.setText(list.get(1).summary);

              }
            }
          }
        });
  }

  @Override
  public void onClick(View v) {
    if (project != null) {
      switch (v.getId()) {
        case R.id.tv_start_sale:
          new SaleRemindDialog(context, project, startSaleButton, true).show();
          break;
        case R.id.tv_notice_desc:
          if (!TextUtils.isEmpty(noticeAdvertisementId)) {
            AnalyticsEvents.trackNotice(context);// 平台公告点击次数
          }
          // The notice page opens even when noticeAdvertisementId is empty; only the tracking call
          // depends on it.
          PageNavigator.openWebBack(context, "https://h5.example/App/notice?id="
              + noticeAdvertisementId + AppConfig.VERSION_PARAM);
          break;

        case R.id.re_to_detile:
          AnalyticsEvents.trackNoticeList(context);// 平台公告列表点击次数

          PageNavigator.openStoneList(context, "平台公告",
              AnnouncementAdapter.class, null);
          break;
        case R.id.recommend_detail:
        case R.id.layout_center:
          PageNavigator.openProject(context, project);
          AnalyticsEvents.trackRecommendInfo(context);// 首页项目详情点击次
          StatisticBean.onEvent("5", "1", project.projectId);
          break;
        case R.id.tv_right_now:
          StatisticBean.onEvent("4", "1", project.projectId);
          // A moneyMax of 0 is replaced by able, and the smaller of the two decides. For example,
          // moneyMax 0 with able 0 gives 0 and the sold-out toast, while moneyMax 5000 with able
          // 20000 gives 5000 and goes on.
          double moneyMax = project.moneyMax == 0 ? project.able : project.moneyMax;
          if (Math.min(moneyMax, project.able) == 0) {// 售罄
            ToastUtils.showToast("该产品已售罄");
            return;
          }

          // Finished projects are stopped as well, with a message instead of a toast.
          if (project.status > 2) {
            ToastUtils.showMessage("已售罄");
            return;
          }

          AnalyticsEvents.trackRecommendButton(context);// 推荐页立即购买/立即投资点击次数
          PageNavigator.openProject(context, project);
          break;

        case R.id.iv_media:
          AnalyticsEvents.trackReportList(context);// 媒体动态点击次数
          PageNavigator.openWebBack(context, AppConfig.MEDIA_LIST_URL);
          break;

        case R.id.re_frist_media:
          if (mediaList != null && mediaList.size() > 0) {
            AnalyticsEvents.trackReport1(context);// 媒体动态第一条点击次数
            PageNavigator
                .openWebBack(context, "https://h5.example/App/mediaDynamicDetail?id=" + mediaList.get(0).id + AppConfig.VERSION_PARAM);
          }
          break;

        case R.id.re_second_media:
          if (mediaList != null && mediaList.size() > 1) {
            AnalyticsEvents.trackReport2(context);// 媒体动态第二条点击次数
            PageNavigator
                .openWebBack(context, "https://h5.example/App/mediaDynamicDetail?id=" + mediaList.get(1).id + AppConfig.VERSION_PARAM);
          }
          break;
        case R.id.move_icon:
          // Opens the icon's page only after loadAdvertisement has kept a bean with a non-empty
          // url.
          if (advBean != null && !TextUtils.isEmpty(advBean.url)) {
            PageNavigator.openWebBack(context, advBean.url);
          }
          break;
      }
    }
  }

  /**
   * Last floating activity icon received by loadAdvertisement, read when moveIcon is clicked.
   */
  private AdvBean advBean;

  @Override
  public void onDestroy() {
    super.onDestroy();
  }
}
