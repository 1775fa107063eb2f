/*
 * Holds one DAO per entity, CityConfig and ReadConfig, built over a shared database from per-DAO
 * configs. Each DAO is registered so the session's generic entity methods can find the DAO for a
 * given entity class. Each session clones its configs, so its identity caches belong only to it,
 * and clear() empties those caches.
 */
package com.obvotix.egghome.greendao.dao;

import com.obvotix.egghome.greendao.entity.CityConfig;
import com.obvotix.egghome.greendao.entity.ReadConfig;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig cityConfigDaoConfig;
    private final DaoConfig readConfigDaoConfig;

    private final CityConfigDao cityConfigDao;
    private final ReadConfigDao readConfigDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each DAO class, because the result is cloned directly.
        // Cloning keeps this session's identity scope apart from any other session built from the
        // same map.
        cityConfigDaoConfig = daoConfigMap.get(CityConfigDao.class).clone();
        cityConfigDaoConfig.initIdentityScope(type);

        readConfigDaoConfig = daoConfigMap.get(ReadConfigDao.class).clone();
        readConfigDaoConfig.initIdentityScope(type);

        cityConfigDao = new CityConfigDao(cityConfigDaoConfig, this);
        readConfigDao = new ReadConfigDao(readConfigDaoConfig, this);

        registerDao(CityConfig.class, cityConfigDao);
        registerDao(ReadConfig.class, readConfigDao);
    }
    
    /**
     * Empties both identity caches, so later loads read from the database instead of handing back
     * objects already cached in this session.
     */
    public void clear() {
        cityConfigDaoConfig.clearIdentityScope();
        readConfigDaoConfig.clearIdentityScope();
    }

    public CityConfigDao getCityConfigDao() {
        return cityConfigDao;
    }

    public ReadConfigDao getReadConfigDao() {
        return readConfigDao;
    }

}
