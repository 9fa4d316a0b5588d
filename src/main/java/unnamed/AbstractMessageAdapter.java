package unnamed;

import cn.branolix.app.bean.MessageCountBean;
import cn.branolix.app.bean.MessageRxInfo;
import cn.branolix.app.bean.Messageinfo;
import cn.branolix.app.bean.PersonMessage;
import cn.branolix.app.bean.StatisticBean;
import cn.branolix.app.greendao.MessageBeanDao;

import com.luki.x.task.AsyncResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * List fragment for one message category chosen by getMessageType(); unread counts are published
 * on RxBus as MessageRxInfo so other views can show badges.
 */
abstract public class AbstractMessageAdapter extends BaseListFragment<PersonMessage, SystemMessageItemBinding> {

    public static final int TYPE_PERSONAL = 1;
    public static final int TYPE_SYSTEM = 2;
    private static final int TYPE_ALL = 0;

    public static final String MESSAGE_COUNT_KEY = "message_count";
    public static final String SYSTEM_TOP_MESSAGE_KEY = "system_top_message";
    private static final String PERSONAL_TOP_MESSAGE_KEY = "personal_top_message";

    private HttpRequestTask<MessageCountBean> countLoader;
    private HttpRequestTask<Messageinfo> messageLoader;
    private MessageCenterDao dataCache;
    private PreferenceStore preferences = PreferenceStore.getDefault();
    private int systemUnreadCount;
    private int personalTotalCount;
    private List<Subscription> subscriptions = new ArrayList<>();

    @Override
    protected int getViewType() {
        return 17;
    }

    @Override
    protected int getItemLayout() {
        return cn.branolix.app.R.layout.fragment_system_message_item;
    }

    @Override
    protected void loadPage(final int pageNumber) {

        // All three helpers are created together on first load, so checking countLoader alone is
        // enough to know messageLoader and dataCache exist.
        if (countLoader == null) {
            messageLoader = new HttpRequestTask<>(listView.getContext());
            countLoader = new HttpRequestTask<>(listView.getContext());
            dataCache = StoneDbHelper.getInstance().getMessageCenterDao();
        }

        //拉取列表数据
        ApiRequests.getPersonalMessageCount(countLoader, pageNumber, 10, getMessageType(),
                new HttpRequestTask.DefaultCallback<MessageCountBean>() {
                    @Override
                    public void onSuccess(final MessageCountBean data) {
                        if (data != null) {
                            final Subscription holder = Observable.create(new Observable.OnSubscribe() {
                                @Override
                                public void call(Object o) {
                                    // An empty messageList emits nothing and never completes, so
                                    // showItems is not called and the list keeps its previous
                                    // rows.
                                    if (!((Subscriber<? super List<PersonMessage>>) o).isUnsubscribed() && data.messageList.size() > 0) {
                                        List<PersonMessage> results;
                                        if (getMessageType() == TYPE_PERSONAL) {
                                            // Flag 0 routes to the personal branch of
                                            // filterMessages, any other value to the system
                                            // branch.
                                            results = filterMessages(data.messageList, 0);
                                        } else {
                                            results = filterMessages(data.messageList, 1);
                                        }
                                        ((Subscriber<? super List<PersonMessage>>) o).onNext(results);
                                        ((Subscriber<? super List<PersonMessage>>) o).onCompleted();
                                    }
                                }
                            }).subscribeOn(ServiceSchedulers.mainScheduler)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            List<PersonMessage> results = (List<PersonMessage>) o;
                                            setListData(results);
                                        }
                                    });
                            subscriptions.add(holder);
                        }
                        // Refresh and load-more indicators are stopped even when data is null, but
                        // the count code below still reads data.totalCount.
                        listView.stopRefresh();
                        listView.stopLoadMore();

                        if (getMessageType() == TYPE_PERSONAL) {
                            personalTotalCount = data.totalCount;
                            RxBus.getInstance().post(new MessageRxInfo(TYPE_PERSONAL, data.totalCount));
                        } else {
                            //数据库查询是否有已读记录
                            final boolean status = preferences.get("status", false);

                            // Counts system messages newer than the stored top id that are already
                            // marked read locally, so they can be taken off the server total.
                            final Subscription holder = DatabaseManager.getInstance().getStoneSession().getMessageBeanDao().queryBuilder()
                                    .where(MessageBeanDao.Properties.idProperty.gt(preferences.get(SYSTEM_TOP_MESSAGE_KEY, 0)),
                                            MessageBeanDao.Properties.isReadProperty.eq(1))
                                    .rx().list().subscribeOn(ServiceSchedulers.mainScheduler)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Action1() {
                                        @Override
                                        public void call(Object o) {
                                            List<MessageBean> list = (List<MessageBean>) o;
                                            int systemCount = list.size();
                                            // Example: server total 12, 3 read locally gives 12 -
                                            // 3 = 9 unread.
                                            int count = data.totalCount - systemCount;
                                            if (status) {
                                                // After a mark-all-read the stored count is also
                                                // subtracted. Example: total 12, stored 8, 3 read
                                                // locally gives 1.
                                                count = data.totalCount - PreferenceStore.getDefault().get(AbstractMessageAdapter.MESSAGE_COUNT_KEY, 0) - systemCount;
                                            }
                                            systemUnreadCount = count;
                                            RxBus.getInstance().post(new MessageRxInfo(TYPE_SYSTEM, systemUnreadCount));
                                        }
                                    });

                            subscriptions.add(holder);
                        }
                    }

                    @Override
                    public void handleResult(AsyncResult result) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                        super.handleResult(result);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        listView.stopRefresh();
                        listView.stopLoadMore();
                    }
                }
        );

    }

    @Override
    public void onItemClick(final int index) {
        // The position is read before any change, so the later isRead update applies to the
        // clicked message.
        final PersonMessage message = this.items.get(index);
        //个人消息标记已读
        if (message.isRead == 0 && getMessageType() == TYPE_PERSONAL) {
            // The counter is decremented before the server confirms the read; the callback ignores
            // the outcome.
            RxBus.getInstance().post(new MessageRxInfo(TYPE_PERSONAL, --personalTotalCount));

            ApiRequests.readMessage(messageLoader, message.id, getMessageType(), new HttpRequestTask.DefaultCallback<Messageinfo>() {
                @Override
                public void onSuccess(Messageinfo data) {

                }
            });
        }
        //系统消息标记已读
        if (message.isRead == 0 && getMessageType() == TYPE_SYSTEM) {
            RxBus.getInstance().post(new MessageRxInfo(TYPE_SYSTEM, --systemUnreadCount));
        }
        final Subscription holder = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                if (!((Subscriber<? super Void>) o).isUnsubscribed()) {
                    //非个人消息存数据库
                    if (getMessageType() != TYPE_PERSONAL) {
                        // System messages keep their read state only in the local table, stored as
                        // (id, 1) over the (id, 0) row the load kept for it.
                        DatabaseManager.getInstance().getStoneSession().getMessageBeanDao()
                                .insertOrReplace(new MessageBean(items.get(index).id, 1));
                    }
                }
                ((Subscriber<? super Void>) o).onCompleted();
            }
        }).subscribeOn(ServiceSchedulers.mainScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<Void>());
        subscriptions.add(holder);

        //已读
        if (getMessageType() == TYPE_PERSONAL) {
            this.items.get(index).ispersonMessage = true;
        } else {
            this.items.get(index).ispersonMessage = false;
        }
        message.isRead = 1;
        // Every row is walked so that only the clicked row can be open; clicking an open row again
        // closes it.
        for (int i = 0; i < this.items.size(); i++) {
            PersonMessage item = this.items.get(i);
            if (item != null)
                this.items.get(i).isRead = item.isRead;
            if (i == index) {
                this.items.get(i).isOpen = !this.items.get(i).isOpen;
            } else {
                this.items.get(i).isOpen = false;
            }
        }
        notifyDataSetChanged();
        StatisticBean.onEvent("31", "1");
    }

    /**
     * tempFlag 0 handles personal messages and any other value handles system messages. Both
     * branches change the passed list in place and return that same list.
     */
    private List<PersonMessage> filterMessages(List<PersonMessage> messages, int tempFlag) {
        // 0:个人消息调用
        if (tempFlag == 0) {
            List<MessageBean> list = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                PersonMessage msg = messages.get(i);
                msg.ispersonMessage = true;
                // Ids up to the stored personal top id, saved by a successful mark-all-read, are
                // forced to read.
                if (msg.id <= preferences.get(PERSONAL_TOP_MESSAGE_KEY, 0)) {
                    msg.isRead = 1;
                }
            }
            // The list inserted here is always empty; personal read state is never written
            // locally.
            DatabaseManager.getInstance().getStoneSession().getMessageBeanDao().insertInTx(list);
            return messages;
        } else {  //系统消息调用
            List<MessageBean> list = new ArrayList<>();
            for (int i = 0; i < messages.size(); i++) {
                PersonMessage msg = messages.get(i);

                //数据库查询是否有记录
                List<MessageBean> dbList = DatabaseManager.getInstance().getStoneSession().getMessageBeanDao().queryBuilder().where(MessageBeanDao.Properties.idProperty.eq(Long.valueOf(msg.id))).list();
                int dbIsRead = -1;
                MessageBean amountCount = null;
                if (dbList.size() > 0) {
                    amountCount = dbList.get(0);
                    dbIsRead = amountCount.count;
                }
                msg.ispersonMessage = false;
                if (msg.id <= preferences.get(SYSTEM_TOP_MESSAGE_KEY, 0)) {  //不超过已记录的最大消息id视为已读
                    msg.isRead = 1;
                } else {
                    // Only unread messages with no local row are queued, so the same message is
                    // not inserted twice on later loads.
                    if (dbIsRead == -1 && msg.isRead == 0) { //未读且数据库未存
                        list.add(new MessageBean(msg.id, msg.isRead));
                    } else if (amountCount != null && msg.id == amountCount.amount) { //数据库已存
                        msg.isRead = amountCount.count;
                    }
                }
            }
            //存储数据库中尚无记录的未读系统消息
            DatabaseManager.getInstance().getStoneSession().getMessageBeanDao().insertInTx(list);
            return messages;
        }
    }

    /**
     * 全部标记已读
     *
     * @param messageType 消息类型
     */
    public void markAllRead(final int messageType) {
        Subscription holder = Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                if (!((Subscriber<? super Void>) o).isUnsubscribed()) {
                    // TYPE_ALL only updates the rows in memory, while any other type also marks
                    // every row in the local table as read.
                    if (messageType == TYPE_ALL) {
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).isRead = 1;
                            items.get(i).ispersonMessage = true;
                        }
                    }
                    else {
                        //数据库中全部标记已读
                        DatabaseManager.getInstance().getStoneSession().getDatabase().execSQL("update MESSAGE_BEAN set IS_READ = 1");
                        for (int i = 0; i < items.size(); i++) {
                            items.get(i).isRead = 1;
                            items.get(i).ispersonMessage = false;
                        }
                    }
                    ((Subscriber<? super Void>) o).onCompleted();
                }
            }
        }).subscribeOn(ServiceSchedulers.mainScheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorSubscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        notifyDataSetChanged();
                    }
                });
        subscriptions.add(holder);

        // Id -1 asks the server to mark all messages of the current type as read. The stored
        // values are only updated on success, and an error leaves them as they were.
        ApiRequests.readMessage(messageLoader, -1L, getMessageType(), new HttpRequestTask.DefaultCallback<Messageinfo>() {

            @Override
            public void onSuccess(Messageinfo data) {
                if (getMessageType() == TYPE_PERSONAL) {
                    RxBus.getInstance().post(new MessageRxInfo(TYPE_PERSONAL, 0));
                    preferences.put(PERSONAL_TOP_MESSAGE_KEY, data.maxMessageId);
                } else {
                    RxBus.getInstance().post(new MessageRxInfo(TYPE_SYSTEM, 0));
                    preferences.put(SYSTEM_TOP_MESSAGE_KEY, data.maxMessageId);
                    // The saved total and the "status" flag make later loads subtract the count
                    // that was already read.
                    preferences.put(MESSAGE_COUNT_KEY, data.totalCount);
                    preferences.put("status", true);
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Unsubscribes every pending Rx job and empties the list; it should be called when the view
     * goes away so callbacks do not touch a dead list.
     */
    public void cancelRequests() {
        for (int i = 0; i < subscriptions.size(); i++) {
            if (subscriptions.get(i) != null) {
                subscriptions.get(i).unsubscribe();
            }
        }
        subscriptions.clear();
    }

    public abstract int getMessageType();

}
