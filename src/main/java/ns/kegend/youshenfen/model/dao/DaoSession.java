// Hand-written: this is what greenDAO 3.2.2's Gradle generator would write for UserPersistence
// (the generator is a Gradle plugin and cannot run in this Maven build); keep it in step with the entity.
package ns.kegend.youshenfen.model.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ns.kegend.youshenfen.model.pojo.UserPersistence;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * This session's own copy of the master config; it holds the identity scope that clear()
     * empties.
     */
    private final DaoConfig userPersistenceDaoConfig;

    private final UserPersistenceDao userPersistenceDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope below sets up a scope for this session only and leaves
        // the master's shared map unchanged. The lookup finds an entry only because DaoMaster's
        // constructor registered UserPersistenceDao.
        userPersistenceDaoConfig = daoConfigMap.get(UserPersistenceDao.class).clone();
        userPersistenceDaoConfig.initIdentityScope(type);

        userPersistenceDao = new UserPersistenceDao(userPersistenceDaoConfig, this);

        // Maps the entity class to its DAO so the session's generic calls, such as insert(entity)
        // or load(UserPersistence.class, key), can find it.
        registerDao(UserPersistence.class, userPersistenceDao);
    }
    
    public void clear() {
        // Empties only the in-memory cache. The rows stay in the database, and the next load reads
        // them afresh.
        userPersistenceDaoConfig.clearIdentityScope();
    }

    public UserPersistenceDao getUserPersistenceDao() {
        return userPersistenceDao;
    }

}
