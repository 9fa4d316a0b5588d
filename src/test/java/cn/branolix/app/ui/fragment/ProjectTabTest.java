/*
 * Four Robolectric tests open the main screen against the StubServer backend and follow the home,
 * project and sold-out pages to their details. The backend returned by start is kept for seeding.
 * Screens are read through texts, which gathers the text of every shown TextView. Each wait goes
 * through waitUntil, which also moves the main looper's clock so delayed posts run. Other tests
 * check that a recreated main screen keeps its chosen tab without duplicate tab pages, and that
 * the first-run guide closes after its three steps and clears the first-run flag.
 */
package cn.branolix.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.branolix.app.CommonActivity;
import cn.branolix.app.R;
import cn.branolix.app.StartApp;
import cn.branolix.app.ui.MainActivity;
import cn.branolix.app.ui.fragment.base.StoneListFragment;
import cn.branolix.app.view.XListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import server.Backend;
import server.Investors;
import server.StubServer;
import unnamed.AppComponents;
import unnamed.Constants;
import unnamed.NewsGuideDialog;
import unnamed.ProjectAdapter;

/**
 * The home tab (with its guide on a first run), the project tab and a project's detail with its buy
 * records, opened the way a user does against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectTabTest {

    /**
     * The backend returned by start, used to seed investments before a screen opens.
     */
    private Backend backend;

    @Before
    public void startServer() throws Exception {
        backend = StubServer.start(0);
        Constants.baseUrl = StubServer.baseUrl();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls up to 400 times; each round sleeps 10 ms and advances the main looper 50 ms, so work
     * posted with a delay also runs. The final assertion fails the test if the condition never
     * held.
     */
    private static void waitUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.call());
    }

    private static List<String> texts(View view, List<String> into) {
        // isShown also checks the ancestors, so text inside a hidden group is left out even though
        // the walk enters that group.
        if (view instanceof TextView && view.isShown()) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheProjectsByCategoryAndOpensOneWithItsFiguresAndBuyRecords() throws Exception {
        // Buys into project 1003 beforehand; this is the buy record the detail shows later.
        Investors.invest(backend, "13900000088", "110101198001011238", "1003", "1000");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Home: the banners, the featured project and the notice line come from the server.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return text(main, R.id.tv_notice_desc).length() > 0 && text(main, R.id.recommend_name).length() > 0;
            }
        });
        assertEquals("关于银行存管系统上线的公告", text(main, R.id.tv_notice_desc));
        assertEquals("新手专享 第1期", text(main, R.id.recommend_name));
        assertEquals(View.GONE, main.findViewById(R.id.iv_banner_bg).getVisibility());

        main.findViewById(R.id.main_project_layout).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.project_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        StickyListHeadersListView list = (StickyListHeadersListView) main.findViewById(R.id.project_list);
        // Scrolls to the top so the first category's rows are among the shown views.
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("新手专享") && shown.contains("新手专享 第1期") && shown.contains("稳健理财"));

        int position = 0;
        // Finds the list position of project 1003; the search expects that project to be in the
        // list.
        while (((ProjectAdapter) list.getAdapter()).getProjectItem(position).projectId != 1003) {
            position++;
        }
        // Brings that row into view before its texts are read.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        shown = texts(list, new ArrayList<String>());
        assertTrue(shown.toString(), shown.contains("稳盈宝 90天") && shown.contains("9.00") && shown.contains("1499000"));

        // The click goes to the ListView that the sticky list wraps, which starts the detail
        // activity.
        list.getWrappedList().performItemClick(null, position, position);
        Intent started = shadowOf(main).getNextStartedActivity();
        final CommonActivity detail = Robolectric.buildActivity(CommonActivity.class, started).setup().get();
        // The buy-count row shows once the detail has loaded.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return detail.findViewById(R.id.project_detail_buy_count_layout).isShown();
            }
        });
        assertEquals("9.00", text(detail, R.id.project_detail_rate));
        assertEquals("投资期限 90天", text(detail, R.id.project_detail_reduce_day));
        assertEquals("融资金额 2,000,000元", text(detail, R.id.project_detail_amount));
        assertEquals("剩余总额 1,499,000元", text(detail, R.id.project_detail_leave));
        // One buyer, from the investment made at the start.
        assertEquals("1人", text(detail, R.id.project_detail_buy_count));

        detail.findViewById(R.id.project_detail_buy_count_layout).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for the record's amount, which appears once the buy records load.
                return texts(detail.getWindow().getDecorView(), new ArrayList<String>()).contains("1000.00");
            }
        });
        List<String> records = texts(detail.getWindow().getDecorView(), new ArrayList<String>());
        // The buyer's mobile is shown masked.
        assertTrue(records.toString(), records.contains("139****0088"));
        // one record, fewer than a page: the footer says it was the last
        assertTrue(records.toString(), records.contains("没有更多了"));
    }

    @Test
    public void aSoldOutAndARepaidProjectOpenTheirDetail() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_project_layout).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The sold entry exists only once the project tab's view is in.
                return main.findViewById(R.id.project_list_sold) != null;
            }
        });
        main.findViewById(R.id.project_list_sold).performClick();
        final CommonActivity sold = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // tabs is the fragment shown in the new activity.
        SoldFragment tabs = (SoldFragment) StartApp.shownFragment(sold);
        // 已售罄 holds project 1004, 已还款 project 1005
        for (final int index : new int[]{0, 1}) {
            // Each tab page is found by its index among the sold fragment's child fragments.
            final StoneListFragment<?> page = (StoneListFragment<?>) tabs.getChildFragmentManager().getFragments().get(index);
            final XListView list = (XListView) page.getView().findViewById(R.id.xListView);
            // the row is loaded and laid out between the list's header and footer
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    // Waiting for the laid-out child as well as the data makes sure a row view
                    // exists to click.
                    return page.adapter.getCount() == 1
                            && list.getChildCount() == list.getHeaderViewsCount() + 1 + list.getFooterViewsCount();
                }
            });
            list.getChildAt(list.getHeaderViewsCount()).performClick();
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    return StartApp.shownFragment(sold) instanceof ProjectDetailFragment;
                }
            });
            // The detail's _ID argument is the clicked project's id.
            assertEquals(1004 + index, StartApp.shownFragment(sold).getArguments().getLong("_ID"));
            // Going back removes the detail, so the next round's wait cannot pass on this one.
            sold.onBackPressed();
        }
    }

    @Test
    public void aRebuiltMainScreenKeepsItsTabAndItsPages() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_project_layout).performClick();
        // recreate destroys the activity and builds a new one from its saved state.
        MainActivity main = controller.recreate().get();
        // The project tab's icon stays selected after the rebuild.
        assertTrue(main.findViewById(R.id.main_project_iv).isSelected());
        main.findViewById(R.id.main_recommend_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // one page a tab, the chosen one shown
        int tabs = 0;
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof RecommendFragment || page instanceof ProjectListFragment) {
                tabs++;
                assertEquals(page.toString(), page instanceof RecommendFragment, page.isVisible());
            }
        }
        // Exactly two tab pages exist, so the rebuild added no copies.
        assertEquals(2, tabs);
    }

    @Test
    public void aFirstRunShowsTheGuideOverTheHomePageUntilItIsStepped() throws Exception {
        // Marks this as a first run so the main screen shows the guide.
        AppComponents.setFirstRun(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof NewsGuideDialog;
            }
        });
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The guide is stepped through its three step buttons in order.
        guide.findViewById(R.id.iv_next_step1).performClick();
        guide.findViewById(R.id.iv_next_step2).performClick();
        guide.findViewById(R.id.iv_next_step3).performClick();

        assertFalse(guide.isShowing());
        // Finishing the guide clears the first-run flag.
        assertFalse(AppComponents.isFirstRun());
    }
}
