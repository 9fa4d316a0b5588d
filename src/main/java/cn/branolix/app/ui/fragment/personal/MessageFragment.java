/*
 * Shows personal messages on page 0 and system messages on page 1 of a ViewPager. Each page is a
 * StoneListFragment built from the adapter class put under "LIST_ADAPTER". The badges start from
 * the counts in the arguments and are then updated by MessageRxInfo events on the main thread. The
 * "全部已读" action and onDestroy reach each page's list through that fragment's adapter field. The
 * pager adapter is made in onLoad, so until then currentAdapter returns null and the action does
 * nothing.
 */
package cn.branolix.app.ui.fragment.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branolix.app.BaseActionbarFragment;
import cn.branolix.app.R;
import cn.branolix.app.adapter.TabAdapter;
import cn.branolix.app.bean.MessageRxInfo;
import cn.branolix.app.ui.fragment.base.StoneListFragment;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import unnamed.AbstractMessageAdapter;
import unnamed.PersonalMessageFragment;
import unnamed.ServiceSchedulers;
import unnamed.SystemMessageFragment;

/**
 * 消息中心: personal and system messages on two tabs, each a StoneListFragment over its list
 * source. The tabs show the unread counts the lists post as MessageRxInfo.
 */
public class MessageFragment extends BaseActionbarFragment {

    private ViewPager viewPager;
    private ImageView bottomIcon1, bottomIcon2;
    private TextView personMessageNum, systemMessageNum;
    private TabAdapter tabAdapter;
    private String title;
    /**
     * Initial badge counts from the arguments; later values come only from MessageRxInfo events.
     */
    private int personMessageCount;
    private int systemMessageCount;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        bottomIcon1 = (ImageView) view.findViewById(R.id.iv_bottom1);
        bottomIcon2 = (ImageView) view.findViewById(R.id.iv_bottom2);
        personMessageNum = (TextView) view.findViewById(R.id.person_message_num);
        systemMessageNum = (TextView) view.findViewById(R.id.system_message_num);
        return view;
    }

    @Override
    protected void parseArguments(Bundle arguments) {
        super.parseArguments(arguments);
        title = arguments.getString("_TITLE");
        personMessageCount = arguments.getInt("_personMessageCount", 0);
        systemMessageCount = arguments.getInt("_systemMessageCount", 0);
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void initArguments() {
        super.initArguments();
        setRightTextAction("全部已读", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null before onLoad has set the pager adapter, or when the page's adapter field
                // is null.
                AbstractMessageAdapter adapter = currentAdapter();
                if (adapter != null) {
                    // The page index is the kind markAllRead takes: 0 marks the personal rows, 1
                    // the system rows and their table.
                    adapter.markAllRead(viewPager.getCurrentItem());
                }
            }
        });
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        final ViewGroup tabs = (ViewGroup) view.findViewById(R.id.find_tabs);
        // The first tab starts selected to match the pager's starting page 0.
        tabs.getChildAt(0).setSelected(true);
        bottomIcon1.setVisibility(View.VISIBLE);
        bottomIcon2.setVisibility(View.INVISIBLE);
        showCount(personMessageNum, personMessageCount);
        showCount(systemMessageNum, systemMessageCount);

        viewPager = (ViewPager) view.findViewById(R.id.find_viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Only the tab at the selected page index is selected, and the indicator under it
                // is shown.
                for (int i = 0; i < tabs.getChildCount(); i++) {
                    tabs.getChildAt(i).setSelected(i == position);
                }
                bottomIcon1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                bottomIcon2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copied into a final local so each click listener keeps its own page index.
            final int index = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(index);
                }
            });
        }

        // Events of any other messageType are ignored. The subscription joins the shared set so it
        // ends with the fragment's others.
        subscriptions.add(ServiceSchedulers.observeOnMain(MessageRxInfo.class).subscribe(new Action1<MessageRxInfo>() {
            @Override
            public void call(MessageRxInfo info) {
                if (info.messageType == AbstractMessageAdapter.TYPE_PERSONAL) {
                    showCount(personMessageNum, info.messageCount);
                } else if (info.messageType == AbstractMessageAdapter.TYPE_SYSTEM) {
                    showCount(systemMessageNum, info.messageCount);
                }
            }
        }));
    }

    @Override
    protected void onLoad() {
        super.onLoad();
        List<Fragment> fragments = new ArrayList<>();
        // Both pages use the same list fragment class and differ only in the adapter class passed
        // in their arguments.
        StoneListFragment personalFragment = new StoneListFragment<>();
        Bundle arguments1 = new Bundle();
        arguments1.putSerializable("LIST_ADAPTER", PersonalMessageFragment.class);
        personalFragment.setArguments(arguments1);
        fragments.add(personalFragment);

        StoneListFragment systemFragment = new StoneListFragment<>();
        Bundle arguments2 = new Bundle();
        arguments2.putSerializable("LIST_ADAPTER", SystemMessageFragment.class);
        systemFragment.setArguments(arguments2);
        fragments.add(systemFragment);
        tabAdapter = new TabAdapter(getChildFragmentManager(), fragments, this);
        viewPager.setAdapter(tabAdapter);
    }

    private AbstractMessageAdapter currentAdapter() {
        if (tabAdapter == null) {
            return null;
        }
        // The cast follows the page's position; a null adapter field passes through as null, which
        // the caller checks.
        StoneListFragment fragment = (StoneListFragment) tabAdapter.getItem(viewPager.getCurrentItem());
        return (AbstractMessageAdapter) fragment.adapter;
    }

    /**
     * Example: 0 hides the badge, 5 shows "5", and 12 shows "9+".
     */
    private void showCount(TextView countView, int count) {
        if (count > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(count > 9 ? "9+" : String.valueOf(count));
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabAdapter != null) {
            // Requests are cancelled on each page's adapter, and pages whose adapter is null are
            // skipped.
            for (Fragment fragment : tabAdapter.fragments) {
                Object adapter = ((StoneListFragment) fragment).adapter;
                if (adapter != null) {
                    ((AbstractMessageAdapter) adapter).cancelRequests();
                }
            }
        }
    }
}
