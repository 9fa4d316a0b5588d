/*
 * Gives access to the message and subscribe DAOs. It clones each registered DaoConfig so that this
 * session's identity scope stays separate from other sessions built from the same master. It then
 * builds both DAOs on those clones and registers them by entity class.
 */
package unnamed;

import cn.branolix.app.greendao.MessageBeanDao;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Entry point to use greenDAO to insert/delete/update and query for data.
 */
public class DaoSession extends AbstractDaoSession {

    private final MessageBeanDao messageBeanDao;
    private final SubscribeBeanDao subscribeBeanDao;

    private final DaoConfig messageDaoConfig;
    private final DaoConfig subscribeDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        messageDaoConfig = daoConfigMap.get(MessageBeanDao.class).clone();
        // Setting the scope on the clone rather than on the shared map entry keeps cached entities
        // private to this session.
        messageDaoConfig.initIdentityScope(type);

        subscribeDaoConfig = daoConfigMap.get(SubscribeBeanDao.class).clone();
        subscribeDaoConfig.initIdentityScope(type);

        messageBeanDao = new MessageBeanDao(messageDaoConfig, this);
        subscribeBeanDao = new SubscribeBeanDao(subscribeDaoConfig, this);

        // Each DAO is registered under its entity class, which entity lookups go by.
        registerDao(MessageBean.class, messageBeanDao);
        registerDao(SubscribeBean.class, subscribeBeanDao);
    }

    public void clearDaoCaches() {
        // Empties both identity caches, so later queries build fresh objects from the database
        // instead of returning cached instances.
        messageDaoConfig.clearIdentityScope();
        subscribeDaoConfig.clearIdentityScope();
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public SubscribeBeanDao getSubscribeBeanDao() {
        return subscribeBeanDao;
    }

}
