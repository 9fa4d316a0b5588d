/*
 * Loads the user's account summary and the app config and passes them to MineView. After the
 * account loads, an unread message count is derived by querying the local message table on a
 * background scheduler and adjusting the server's count with stored preferences, and the result
 * reaches the view asynchronously. The database subscription is added to the disposables
 * collection inherited from the base presenter.
 */
package unnamed;

import android.content.Context;

import cn.branolix.app.bean.AppConfigBean;
import cn.branolix.app.bean.MineBean;
import cn.branolix.app.greendao.MessageBeanDao;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MinePresenter extends BasePresenter<MineView> {

    private HttpRequestTask<MineBean> mineLoader;
    private HttpRequestTask<AppConfigBean> configLoader;
    private Context context;

    public MinePresenter(MineView view, Context context) {
        super(view);
        this.context = context;
        this.mineLoader = new HttpRequestTask<>(this.context);
        this.configLoader = new HttpRequestTask<>(this.context);
    }


    public void loadMineInfo() {
        ApiRequests.getMineAccount(mineLoader, new HttpRequestTask.DefaultCallback<MineBean>() {

            @Override
            public void onSuccess(MineBean mineBean) {
                final PreferenceStore prefs = PreferenceStore.getDefault();
                // A null bean or a count of zero or less skips the query and sets the count to 0;
                // showMine still runs after either branch, even with a null bean.
                if (mineBean != null && mineBean.messageCount > 0) {

                    final boolean status = prefs.get("status", false);

                    // Rows whose id is above this stored value and whose isRead equals 1 are
                    // counted and subtracted from the server's count.
                    Integer systemTopMessage = prefs.get("system_top_message", 0);            //系统置顶存在

                    // The query runs on ServiceSchedulers.mainScheduler and its result is
                    // delivered on the Android main thread, where the view can be updated.
                    Subscription subscription = DatabaseManager.getInstance().getStoneSession()
                            .getMessageBeanDao()
                            .queryBuilder()
                            .where(MessageBeanDao.Properties.idProperty.gt(systemTopMessage), MessageBeanDao.Properties.isReadProperty.eq(1))
                            .rx()
                            .list()
                            .subscribeOn(ServiceSchedulers.mainScheduler).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<Object>() {
                                @Override
                                public void call(Object o) {
                                    List<MessageBean> list = (List<MessageBean>) o;
                                    handleTopMessages(list);

                                }

                                public void handleTopMessages(List<MessageBean> list) {
                                    int readTopMessageCount = list.size();
                                    // Example: messageCount 10 with 3 matching rows gives 7; if
                                    // the status flag is true and message_count holds 4, it gives
                                    // 10 - 4 - 3 = 3.
                                    int totalUnreadCount = mineBean.messageCount - readTopMessageCount;
                                    if (status) {
                                        int storedTotalCount = PreferenceStore.getDefault().get("message_count", 0);
                                        totalUnreadCount = mineBean.messageCount - storedTotalCount - readTopMessageCount;
                                    }
                                    // Negative results are clamped, so 10 - 8 - 3 = -1 becomes 0.
                                    totalUnreadCount = totalUnreadCount > 0 ? totalUnreadCount : 0;
                                    view.setMessageCount(totalUnreadCount);
                                }
                            });
                    disposables.add(subscription);
                } else {
                    view.setMessageCount(0);
                }
                // Runs at once, so the view may show the account before the asynchronous count
                // arrives.
                view.showMine(mineBean);
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                view.showMessage(message);
            }
        });
    }

    public void loadAppConfig() {
        AppComponents.getInstance().getConfigManager().loadConfig(configLoader, new AppConfigManager.ConfigLoadListener() {
            @Override
            public void onConfigLoaded(boolean success, AppConfigBean info) {
                // A failed config load is dropped without telling the view.
                if (success) {
                    view.showAppConfig(info);
                }
            }
        });
    }
}
