/*
 * Builds and holds one DAO per entity type (timestudies, protocol entries, work cycle elements and
 * measured values), all bound to one database. The constructor clones each DAO's shared config,
 * sets up its identity scope, creates the DAO with this session and registers it under its entity
 * class, so the base session's generic entity methods can find it. Measured values loaded through
 * their DAO are attached to this session and use its getters to load their timestudy and work
 * cycle element.
 */
package com.melmevel.database.c6.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds the DAOs for timestudies, protocol entries, work cycle elements and measured values.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig timestudyConfig;
    private final DaoConfig protocolEntryConfig;
    private final DaoConfig workCycleElementConfig;
    private final DaoConfig measuredValueConfig;

    private final TimestudyDBDao timestudyDao;
    private final ProtocolEntryDBDao protocolEntryDao;
    private final WorkCycleElementDBDao workCycleElementDao;
    private final MeasuredValueDBDao measuredValueDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a config for each of the four DAO classes; the identity scope is
        // initialised on the clone rather than on the map's entry.
        timestudyConfig = daoConfigMap.get(TimestudyDBDao.class).clone();
        timestudyConfig.initIdentityScope(identityScopeType);

        protocolEntryConfig = daoConfigMap.get(ProtocolEntryDBDao.class).clone();
        protocolEntryConfig.initIdentityScope(identityScopeType);

        workCycleElementConfig = daoConfigMap.get(WorkCycleElementDBDao.class).clone();
        workCycleElementConfig.initIdentityScope(identityScopeType);

        measuredValueConfig = daoConfigMap.get(MeasuredValueDBDao.class).clone();
        measuredValueConfig.initIdentityScope(identityScopeType);

        // Configs are prepared first because each DAO is built from its config and keeps a
        // reference to this session.
        timestudyDao = new TimestudyDBDao(timestudyConfig, this);
        protocolEntryDao = new ProtocolEntryDBDao(protocolEntryConfig, this);
        workCycleElementDao = new WorkCycleElementDBDao(workCycleElementConfig, this);
        measuredValueDao = new MeasuredValueDBDao(measuredValueConfig, this);

        // Keys are entity classes, not DAO classes, which matches how the base session looks up
        // the DAO for a given entity.
        registerDao(TimestudyDB.class, timestudyDao);
        registerDao(ProtocolEntryDB.class, protocolEntryDao);
        registerDao(WorkCycleElementDB.class, workCycleElementDao);
        registerDao(MeasuredValueDB.class, measuredValueDao);
    }

    public MeasuredValueDBDao getMeasuredValueDao() {
        return measuredValueDao;
    }

    public ProtocolEntryDBDao getProtocolEntryDao() {
        return protocolEntryDao;
    }

    public TimestudyDBDao getTimestudyDao() {
        return timestudyDao;
    }

    public WorkCycleElementDBDao getWorkCycleElementDao() {
        return workCycleElementDao;
    }

}
