/*
 * Hosts a pull-to-refresh list whose content and behaviour come from an adapter class named under
 * LIST_ADAPTER in the arguments. initArguments creates that class by reflection and hands it the
 * arguments. initView then lets the adapter set the pull options and supply fixed headers and
 * footers (placed outside the list) and scrolling ones (added to the list), then attaches the
 * adapter and starts a refresh. dataPage holds the page number: a refresh resets it to 1, loading
 * more adds one, and loadData asks the adapter for the current page.
 */
package cn.branolix.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.branolix.app.BaseFragment;
import cn.branolix.app.R;
import cn.branolix.app.view.XListView;

import java.util.List;

import unnamed.FixedListAdapter;
import unnamed.Alias;

/**
 * T has to be a BaseAdapter that also implements FixedListAdapter, because both the list and the
 * header and footer setup use the same object.
 */
public class StoneListFragment<T extends BaseAdapter & FixedListAdapter> extends BaseFragment {

	private Class<T> adapterClass;
	private T adapter;
	private String title;

	private ViewGroup fixedHeaderContainer;
	private ViewGroup fixedFooterContainer;
	private XListView listView;
	private int dataPage;

	@Override
	protected void initArguments(Bundle savedInstanceState) {
		super.initArguments(savedInstanceState);
		adapterClass = (Class<T>) savedInstanceState
				.getSerializable("LIST_ADAPTER");
		title = savedInstanceState.getString("_TITLE");
		try {
			// Class.newInstance needs an accessible constructor with no arguments; if creation
			// fails, the exception is only printed and adapter stays null.
			adapter = adapterClass.newInstance();
			adapter.setArguments(getArguments());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String getPageTitle() {
		return title;
	}

	@Override
	public View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_base_fixedlist, container,
				false);
	}

	@Override
	protected void initView(View view) {

		fixedHeaderContainer = (ViewGroup) findView(R.id.fixed_header_container);
		fixedFooterContainer = (ViewGroup) findView(R.id.fixed_footer_container);

		listView = (XListView) findView(R.id.listview);

		listView.setPullLoadEnable(adapter.pullLoadEnable());
		listView.setPullRefreshEnable(adapter.pullRefreshEnable());

		listView.setXListViewListener(new StoneListViewListener());

		adapter.setXListView(listView);
		// 添加固定头部
		final List<View> fixedHeader = adapter.getFixedHeader(fixedHeaderContainer);
		if (fixedHeader != null && !fixedHeader.isEmpty()) {

			for (View v : fixedHeader) {
				fixedHeaderContainer.addView(v);
			}
		}
		// 添加头部
		final List<View> header = adapter.getHeader(listView);
		if (header != null && !header.isEmpty()) {
			for (View v : header) {
				listView.addHeaderView(v);
			}
		}

		// 添加固定尾部
		final List<View> fixedFooter = adapter.getFixedFooter(fixedFooterContainer);
		if (fixedFooter != null && !fixedFooter.isEmpty()) {

			for (View v : fixedFooter) {
				fixedFooterContainer.addView(v);
			}
		}

		// 添加尾部
		final List<View> footer = adapter.getFooter(listView);
		if (footer != null && !footer.isEmpty()) {
			for (View v : footer) {
				listView.addFooterView(v);
			}
		}

		// Headers and footers are added before setAdapter, which older ListView versions require.
		listView.setAdapter(adapter);
		listView.startRefresh();
	}

	@Override
	protected void loadData() {
		super.loadData();
		adapter.getData(dataPage);
	}

	@Override
	protected String getPageName() {
		// The page name comes from the Alias annotation on the adapter class.
		return adapterClass.getAnnotation(Alias.class)
				.value();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adapter.destory();
	}

	/**
	 * Pull to refresh reloads the first page; pulling up asks the adapter for the next one.
	 */
	private class StoneListViewListener implements XListView.XListViewListener {

		@Override
		public void onRefresh() {
			// A refresh always starts again from page 1.
			dataPage = 1;
			adapter.getData(dataPage);
		}

		@Override
		public void onLoadMore() {
			// Loading more advances the page before it is requested, so the first load-more asks
			// for page 2.
			dataPage++;
			adapter.getData(dataPage);
		}
	}
}
