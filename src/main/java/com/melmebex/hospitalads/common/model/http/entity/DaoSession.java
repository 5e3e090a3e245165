/*
 * Holds the greenDAO session for one database and the single DAO it serves. The constructor clones
 * the shared ScreenAdItemBeanDao config, gives the clone an identity scope of the requested type,
 * builds the DAO on it and registers it for ScreenAdItemBean, so callers reach that table through
 * getScreenAdItemBeanDao.
 */
package com.melmebex.hospitalads.common.model.http.entity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig screenAdItemBeanDaoConfig;

    private final ScreenAdItemBeanDao screenAdItemBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity cache apart from other sessions built from the
        // same map. A map without a ScreenAdItemBeanDao entry makes get return null.
        screenAdItemBeanDaoConfig = daoConfigMap.get(ScreenAdItemBeanDao.class).clone();
        screenAdItemBeanDaoConfig.initIdentityScope(type);

        screenAdItemBeanDao = new ScreenAdItemBeanDao(screenAdItemBeanDaoConfig, this);

        registerDao(ScreenAdItemBean.class, screenAdItemBeanDao);
    }
    
    public void clear() {
        // Drops only the entities cached in this session's identity scope; no rows are touched.
        screenAdItemBeanDaoConfig.clearIdentityScope();
    }

    public ScreenAdItemBeanDao getScreenAdItemBeanDao() {
        return screenAdItemBeanDao;
    }

}
