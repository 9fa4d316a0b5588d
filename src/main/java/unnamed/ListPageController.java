package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.branolix.app.view.XListView;

import java.util.List;

/**
 * Contract between a paged list page and its XListView: supplying header and footer views,
 * restoring state and tracking page index and loading status.
 */
public interface ListPageController {

    /**
     * Get header views list of ListView
     *
     * @param list XListView
     * @return header views list
     */
    List<View> getHeaderViews(XListView list);

    /**
     * Get footer views list of ListView
     *
     * @param list XListView
     * @return footer views list
     */
    List<View> getFooterViews(XListView list);

    /**
     * Create higher level header views list
     *
     * @param container The parent where header views should add to
     * @return header views list
     */
    List<View> createHeaderViews(ViewGroup container);

    /**
     * Create higher level footer views list
     *
     * @param container The parent where footer views should add to
     * @return footer views list
     */
    List<View> createFooterViews(ViewGroup container);

    /**
     * Bind ListView. A chance to get ListView instance.
     *
     * @param listView XListView
     */
    void bindListView(XListView listView);

    /**
     * Restore page state
     *
     * @param savedInstanceState saved
     */
    void restoreState(Bundle savedInstanceState);

    /**
     * Move pageIndex to given value
     *
     * @param pageIndex target page index
     */
    void setPageIndex(int pageIndex);

    /**
     * get loading status
     *
     * @return true means loading now, else not.
     */
    boolean isLoading();

    /**
     * has more data
     *
     * @return true indicate has more data
     */
    boolean hasMoreData();

    /**
     * ask the controller reload it's data
     */
    void reload();

    /**
     * current page index
     *
     * @return page index
     */
    int getPageIndex();
}
