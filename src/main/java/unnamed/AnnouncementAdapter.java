/*
 * Shows the platform announcements page by page and opens the one that is tapped as a web page.
 * Each page is fetched with a new request task. A failed request stops the list's refresh and
 * load-more indicators itself. Rows hide their divider only on the last loaded item.
 */
package unnamed;

import android.view.View;

import java.util.ArrayList;

import cn.branolix.app.R;
import cn.branolix.app.bean.AnnouncementBean;
import cn.branolix.app.bean.AnnouncementListBean;

/**
 * 平台公告
 *
 */
@Alias(value = "平台公告")
public class AnnouncementAdapter extends BaseListFragment<AnnouncementBean, AnnouncementListBinder> {

    @Override
    protected void loadPage(int pageNumber) {
        // A new request task is built for every page, unlike the cached loader of the ticket
        // lists.
        ApiRequests.getAnnouncementList(new HttpRequestTask<AnnouncementListBean>(listView.getContext(), true),
                pageNumber,
                new HttpRequestTask.DefaultCallback<AnnouncementListBean>() {
                    @Override
                    public void onSuccess(AnnouncementListBean data) {
                        // An empty or null page is passed on as an empty list, so the list and
                        // the indicators are updated on this path as well.
                        if(data != null && data.advertisementList != null && data.advertisementList.size() > 0) {
                            setListData(data.advertisementList);
                        } else {
                            setListData(new ArrayList<AnnouncementBean>());
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // After the default error handling, both indicators are stopped, since
                        // this path hands no list to setListData.
                        super.onError(code, msg);
                        listView.stopLoadMore();
                        listView.stopRefresh();
                    }
        });
    }

    @Override
    protected int getItemLayout() {
        return R.layout.adapter_announcement_list;
    }

    @Override
    protected int getViewType() {
        return 1;
    }

    @Override
    public void bindItem(AnnouncementListBinder holder, AnnouncementBean data, int position) {
        super.bindItem(holder, data, position);
        // Only the last loaded row hides its divider; with 5 items, position 4 hides it and
        // positions 0 to 3 show it.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A null item is ignored; otherwise the announcement id and the version parameter are
        // appended to the notice page address, which opens with back navigation.
        if(getItem(position) != null) {

            PageNavigator.openWebBack(listView.getContext(), "https://h5.app.example/App/notice?id=" + getItem(position).advertisementId+ AppConfig.VERSION_PARAM);
        }
    }
}
