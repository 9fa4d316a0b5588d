package unnamed;

import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;

/**
 * Stores the sale reminders the user subscribed to.
 */
public class SubscribeApi {

    /**
     * The ID column is unique, so subscribing to the same project again replaces its row.
     */
    public static void save(SubscribeBeanDao dao, SubscribeBean bean) {
        // INSERT OR REPLACE writes every column of the new bean, not only changed ones.
        dao.insertOrReplace(bean);
    }
}
