package unnamed;

import cn.branolix.app.greendao.MessageBeanDao;
import cn.branolix.app.greendao.SubscribeBeanDao;
import cn.branolix.app.model.entities.SubscribeBean;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point to use greenDAO to insert/delete/update and query for data.
 */
public class DaoSession extends zv {

    private final MessageBeanDao messageBeanDao;
    private final SubscribeBeanDao subscribeBeanDao;

    private final abh messageDaoConfig;
    private final abh subscribeDaoConfig;

    /**
     * Each DAO config is copied before the identity scope type is set, so sessions do not share
     * caches through the master's configs.
     */
    public DaoSession(aax db, IdentityScopeType type, Map<Class<? extends zt<?, ?>>, abh> daoConfigMap) {
        super(db);

        messageDaoConfig = daoConfigMap.get(MessageBeanDao.class).a();
        messageDaoConfig.a(type);

        subscribeDaoConfig = daoConfigMap.get(SubscribeBeanDao.class).a();
        subscribeDaoConfig.a(type);

        messageBeanDao = new MessageBeanDao(messageDaoConfig, this);
        subscribeBeanDao = new SubscribeBeanDao(subscribeDaoConfig, this);

        // MessageBeanDao is registered under AmountCount.class, not a message bean class, so
        // entity lookups go by that class.
        a(AmountCount.class, messageBeanDao);
        a(SubscribeBean.class, subscribeBeanDao);
    }

    /**
     * Clears the identity caches of both DAOs; entities loaded before this are no longer the same
     * objects as later loads.
     */
    public void clearDaoCaches() {
        messageDaoConfig.c();
        subscribeDaoConfig.c();
    }

    public MessageBeanDao getMessageBeanDao() {
        return messageBeanDao;
    }

    public SubscribeBeanDao getSubscribeBeanDao() {
        return subscribeBeanDao;
    }

}
