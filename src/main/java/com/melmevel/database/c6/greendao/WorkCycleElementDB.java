/*
 * Holds one WORK_CYCLE_ELEMENT_DB row as a greenDAO entity: the plain fields mirror the columns,
 * while timestudy and measuredValues are loaded lazily through the DaoSession given to attach.
 * Both lazy getters and delete need attach to have run with a non-null session, which
 * checkDaoAttached enforces. equals and hashCode use only the id, and natural ordering compares
 * number.
 */
package com.melmevel.database.c6.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "WORK_CYCLE_ELEMENT_DB".
 */
public class WorkCycleElementDB implements java.lang.Comparable<WorkCycleElementDB> {

    private Long id;
    private short number;
    private String name;
    private String text;
    private Boolean cyclic;
    private Boolean resultByReferenceQuantity;
    private Double cycleReferenceQuantity;
    private byte[] userData;
    private byte[] environment;
    /**
     * Foreign key to the owning time study; as a primitive it is 0 until set and is always
     * written, matching the NOT NULL column.
     */
    private long timestudyId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient WorkCycleElementDBDao dao;

    /**
     * Cached to-one target, valid only while timestudyIdCache equals timestudyId.
     */
    private TimestudyDB timestudy;
    /**
     * Key the cached timestudy was loaded for, with null meaning nothing is cached yet; transient
     * fields are skipped by Java serialization.
     */
    private transient Long timestudyIdCache;
    /**
     * Null until first read by getMeasuredValues, and again after resetMeasuredValues.
     */
    private List<MeasuredValueDB> measuredValues;

    public WorkCycleElementDB() {
    }

    public WorkCycleElementDB(Long id, short number, String name, String text, Boolean cyclic, Boolean resultByReferenceQuantity, Double cycleReferenceQuantity, byte[] userData, byte[] environment, long timestudyId) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.text = text;
        this.cyclic = cyclic;
        this.resultByReferenceQuantity = resultByReferenceQuantity;
        this.cycleReferenceQuantity = cycleReferenceQuantity;
        this.userData = userData;
        this.environment = environment;
        this.timestudyId = timestudyId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void
    attach(DaoSession daoSession) {
        this.daoSession = daoSession;
        // dao and daoSession are set together, so a non-null dao also means the lazy getters have
        // a non-null session.
        dao= daoSession!=null? daoSession.getWorkCycleElementDao() : null;
    }

    @Override
    public int
    compareTo(WorkCycleElementDB other) {
        // Compares the other element's number against this one, giving descending order by number:
        // with this at 2 and other at 5 the result is positive, so this element sorts after the
        // other.
        return Short.valueOf(other.getNumber()).compareTo(getNumber());
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void
    delete() {
        checkDaoAttached();
        dao.delete(this);
    }

    public Double
    getCycleReferenceQuantity() {
        return cycleReferenceQuantity;
    }

    @Override
    public boolean
    equals(Object obj) {
        if   (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;

        WorkCycleElementDB other = (WorkCycleElementDB) obj;
        // Two entities with null ids count as equal, and entities with the same id are equal
        // whatever their other fields hold.
        if (id == null) {
            if (other.id != null) return false;
        } else if (!id.equals(other.id)) return false;

        return true;
    }

    public Boolean
    getCyclic() {
        return cyclic;
    }

    public byte[]
    getEnvironment() {
        return environment;
    }

    public Long
    getId() {
        return id;
    }

    @Override
    public int
    hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash uses only the id, consistent with equals: a null id gives 31, and id 5 gives 31 + 5
        // = 36.
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MeasuredValueDB>
    getMeasuredValues() {
        if (measuredValues == null) {
            checkDaoAttached();
            // The query runs outside the lock, so two threads may both query; only the first
            // result is stored, and both callers then return that stored list.
            List<MeasuredValueDB> measuredValuesNew = daoSession.getMeasuredValueDao().queryByWorkCycleElementId(id);
            synchronized (this) {
                if (measuredValues == null) {
                    measuredValues = measuredValuesNew;
                }
            }
        }
        return measuredValues;
    }

    public String
    getName() {
        return name;
    }

    public short
    getNumber() {
        return number;
    }

    public Boolean
    getResultByReferenceQuantity() {
        return resultByReferenceQuantity;
    }

    public String
    getText() {
        return text;
    }

    /** To-one relationship, resolved on first access. */
    public TimestudyDB
    getTimestudy() {
        long __key = this.timestudyId;
        // Reloads whenever the foreign key differs from the key last loaded, e.g. cache 5 and
        // timestudyId changed to 7 loads study 7; a matching key returns the cached object without
        // a query.
        if (timestudyIdCache == null || !timestudyIdCache.equals(__key)) {
            checkDaoAttached();
            TimestudyDBDao targetDao = daoSession.getTimestudyDao();
            TimestudyDB timestudyNew = targetDao.load(__key);
            synchronized (this) {
                timestudy = timestudyNew;
            	timestudyIdCache = __key;
            }
        }
        return timestudy;
    }

    public long
    getTimestudyId() {
        return timestudyId;
    }

    public byte[]
    getUserData() {
        return userData;
    }

    /** called by internal mechanisms, do not call yourself. */
    public synchronized void
    resetMeasuredValues() {
        // Makes the next getMeasuredValues call run the query again.
        measuredValues = null;
    }

    public void
    setCycleReferenceQuantity(Double cycleReferenceQuantity) {
        this.cycleReferenceQuantity = cycleReferenceQuantity;
    }

    public void
    setCyclic(Boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void
    setEnvironment(byte[] environment) {
        this.environment = environment;
    }

    public void
    setId(Long id) {
        this.id = id;
    }

    public void
    setName(String name) {
        this.name = name;
    }

    public void
    setNumber(short number) {
        this.number = number;
    }

    public void
    setResultByReferenceQuantity(Boolean resultByReferenceQuantity) {
        this.resultByReferenceQuantity = resultByReferenceQuantity;
    }

    public void
    setUserData(byte[] userData) {
        this.userData = userData;
    }

    public void
    setTimestudyId(long timestudyId) {
        // Changing only the key leaves the cached timestudy in place, but getTimestudy sees the
        // mismatch and reloads it.
        this.timestudyId = timestudyId;
    }

    public void
    setText(String text) {
        this.text = text;
    }

    /** Sets the to-one relationship together with its foreign key. */
    public void
    setTimestudy(TimestudyDB timestudy) {
        // Null is rejected because the foreign key is primitive and its column is NOT NULL.
        if (timestudy == null) {
            throw new DaoException("To-one property 'timestudyId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.timestudy = timestudy;
            // Setting the cache key to the new id keeps the next getTimestudy from reloading the
            // object just assigned.
            timestudyId = timestudy.getId();
            timestudyIdCache = timestudyId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    private void
    checkDaoAttached() {
        // Detached means attach was never called or was called with a null session.
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
    }

}
