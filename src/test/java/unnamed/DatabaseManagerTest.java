/*
 * Checks the greenDAO tables behind the message list and the sale reminder subscriptions. Messages
 * are stored, filtered and bulk-updated through raw SQL, then subscriptions are saved twice for
 * one project. setContext must come before getStoneSession. Each table is emptied first, so that
 * rows left in the database by other tests do not change the counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.branolix.app.greendao.MessageBeanDao;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    @Test
    public void storesMessageReadStateAndSubscriptionsInTheGreenDaoTables() {
        DatabaseManager manager = DatabaseManager.getInstance();
        manager.setContext(RuntimeEnvironment.getApplication());
        DaoSession session = manager.getStoneSession();

        // As the message list stores read state and MinePresenter counts read top messages.
        MessageBeanDao messages = session.getMessageBeanDao();
        messages.deleteAll();
        // Only the row built with 8 and 1 passes both conditions below: the one built with 3 fails
        // idProperty > 5, and the one built with 9 is unread.
        messages.insertInTx(Arrays.asList(new MessageBean(3, 1), new MessageBean(8, 1), new MessageBean(9, 0)));
        List<MessageBean> readAfterTop = (List<MessageBean>) messages.queryBuilder()
                .where(MessageBeanDao.Properties.idProperty.gt(5), MessageBeanDao.Properties.isReadProperty.eq(1))
                .rx().list().toBlocking().single();
        assertEquals(1, readAfterTop.size());
        assertEquals(8, readAfterTop.get(0).amount);

        // The raw SQL bypasses the DAO, and the next query still sees all 3 rows as read. This
        // shows the DAO reads from the same table.
        session.getDatabase().execSQL("update MESSAGE_BEAN set IS_READ = 1");
        assertEquals(3, messages.queryBuilder().where(MessageBeanDao.Properties.isReadProperty.eq(1)).list().size());

        // As SaleRemindDialog saves a reminder and the project pages look it up; a second save of
        // the same project replaces its row.
        SubscribeBeanDao subscriptions = session.getSubscribeBeanDao();
        subscriptions.deleteAll();
        SubscribeApi.save(subscriptions, new SubscribeBean(42, 1));
        SubscribeApi.save(subscriptions, new SubscribeBean(42, -1));
        SubscribeBean saved = (SubscribeBean) subscriptions.queryBuilder()
                .where(SubscribeBeanDao.Properties.idProperty.eq(42)).rx().unique().toBlocking().single();
        assertEquals(-1, saved.canSubscribe);
        // The second save for project 42 replaced the first rather than adding to it, so the count
        // stays 1 and canSubscribe holds the later value.
        assertEquals(1, subscriptions.count());
        assertNull(subscriptions.queryBuilder().where(SubscribeBeanDao.Properties.idProperty.eq(43)).unique());
    }
}
