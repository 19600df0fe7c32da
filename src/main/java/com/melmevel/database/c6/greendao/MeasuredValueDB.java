/*
 * Stores one measured value row with nullable value columns and two required foreign keys, one to
 * a work cycle element and one to a timestudy. Its DAO fills it from cursors, sets its row id
 * after insert and attaches the session. After that, the relation getters lazily load the linked
 * objects through the session's DAOs and cache them per key. Setting a related object also sets
 * its key, while setting only a key makes the next getter reload.
 */
package com.melmevel.database.c6.greendao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "MEASURED_VALUE_DB".
 */
public class MeasuredValueDB {

    /**
     * Null until the row is inserted; the DAO then stores the generated row id here.
     */
    private Long rowId;
    private Integer number;
    private Long fZeit;
    private Short performanceRate;
    private Double referenceQuantity;
    private Boolean bracket;
    private Boolean interruption;
    private Boolean performanceRateAssigned;
    private Long previousMeasureId;
    /**
     * Primitive, so never null, matching the NOT NULL columns; a new instance starts with 0 for
     * both.
     */
    private long workCycleElementId;
    private long timestudyId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MeasuredValueDBDao dao;

    /**
     * Each cache holds the key that the loaded object belongs to; a getter reloads when nothing
     * has been loaded yet or the current key differs from the cached one.
     */
    private WorkCycleElementDB workCycleElement;
    private transient Long workCycleElementIdCache;
    private TimestudyDB timestudy;
    private transient Long timestudyIdCache;

    public MeasuredValueDB() {
    }

    /**
     * Parameter order follows the column order that the DAO reads from a cursor.
     */
    public MeasuredValueDB(Long rowId, Integer number, Long fZeit, Short performanceRate, Double referenceQuantity, Boolean bracket, Boolean interruption, Boolean performanceRateAssigned, Long previousMeasureId, long workCycleElementId, long timestudyId) {
        this.rowId = rowId;
        this.number = number;
        this.fZeit = fZeit;
        this.performanceRate = performanceRate;
        this.referenceQuantity = referenceQuantity;
        this.bracket = bracket;
        this.interruption = interruption;
        this.performanceRateAssigned = performanceRateAssigned;
        this.previousMeasureId = previousMeasureId;
        this.workCycleElementId = workCycleElementId;
        this.timestudyId = timestudyId;
    }

    public void setWorkCycleElement(WorkCycleElementDB workCycleElement) {
        // Rejected because the work cycle element key column cannot hold null.
        if(workCycleElement == null) {
            throw new DaoException("To-one property 'workCycleElementId' has not-null constraint; cannot set to-one to null");
        }

        // Object, key and cached key are updated together under the lock, so a concurrent getter
        // does not see them out of step.
        synchronized (this) {
            this.workCycleElement = workCycleElement;
            workCycleElementId = workCycleElement.getId();
            workCycleElementIdCache = workCycleElementId;
        }
    }

    public void attachDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which delete and relation loading throw.
        dao = daoSession != null ? daoSession.getMeasuredValueDao() : null;
    }
    
    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (dao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        dao.delete(this);
    }

    public Boolean getBracket() {
        return bracket;
    }

    public Long getFZeit() {
        return fZeit;
    }

    public Long getRowId() {
        return rowId;
    }

    public Boolean getInterruption() {
        return interruption;
    }

    public Integer getNumber() {
        return number;
    }

    public Short getPerformanceRate() {
        return performanceRate;
    }

    public Boolean getPerformanceRateAssigned() {
        return performanceRateAssigned;
    }

    public Long getPreviousMeasureId() {
        return previousMeasureId;
    }

    public Double getReferenceQuantity() {
        return referenceQuantity;
    }

    /**
     * Example: for an entity with timestudyId 5, the first call loads key 5 and caches 5;
     * setTimestudyId(8) then makes the next call see 5 ≠ 8 and load key 8.
     */
    public TimestudyDB getTimestudy() {
        long __key = this.timestudyId;
        if (timestudyIdCache == null || !timestudyIdCache.equals(__key)) {
            // Only a cache miss needs the session; a cached object is returned even when the
            // entity is detached.
            if (dao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimestudyDBDao targetDao = daoSession.getTimestudyDao();
            TimestudyDB timestudyNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its cached key are stored
            // together.
            synchronized (this) {
                timestudy = timestudyNew;
            	timestudyIdCache = __key;
            }
        }
        return timestudy;
    }

    public long getTimestudyId() {
        return timestudyId;
    }

    /**
     * Resolves the work cycle element the same way as getTimestudy, keyed by workCycleElementId.
     */
    public WorkCycleElementDB getWorkCycleElement() {
        long __key = this.workCycleElementId;
        if (workCycleElementIdCache == null || !workCycleElementIdCache.equals(__key)) {
            if (dao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkCycleElementDBDao targetDao = daoSession.getWorkCycleElementDao();
            WorkCycleElementDB workCycleElementNew = targetDao.load(__key);
            synchronized (this) {
                workCycleElement = workCycleElementNew;
            	workCycleElementIdCache = __key;
            }
        }
        return workCycleElement;
    }

    public long getWorkCycleElementId() {
        return workCycleElementId;
    }

    public void setBracket(Boolean bracket) {
        this.bracket = bracket;
    }

    public void setFZeit(Long fZeit) {
        this.fZeit = fZeit;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setInterruption(Boolean interruption) {
        this.interruption = interruption;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setPerformanceRate(Short performanceRate) {
        this.performanceRate = performanceRate;
    }

    public void setPerformanceRateAssigned(Boolean performanceRateAssigned) {
        this.performanceRateAssigned = performanceRateAssigned;
    }

    public void setPreviousMeasureId(Long previousMeasureId) {
        this.previousMeasureId = previousMeasureId;
    }

    public void setReferenceQuantity(Double referenceQuantity) {
        this.referenceQuantity = referenceQuantity;
    }

    /**
     * Leaves the loaded object in place; the changed key no longer matches the cached one, so the
     * next getWorkCycleElement reloads.
     */
    public void setWorkCycleElementId(long workCycleElementId) {
        this.workCycleElementId = workCycleElementId;
    }

    /**
     * As with the work cycle element, the next getTimestudy reloads for the new key.
     */
    public void setTimestudyId(long timestudyId) {
        this.timestudyId = timestudyId;
    }

    public void setTimestudy(TimestudyDB timestudy) {
        if (timestudy == null) {
            // The timestudy key column is NOT NULL, so a null object has no key to store.
            throw new DaoException("To-one property 'timestudyId' has not-null constraint; cannot set to-one to null");
        }
        
        synchronized (this) {
            this.timestudy = timestudy;
            timestudyId = timestudy.getId();
            timestudyIdCache = timestudyId;
        }
    }

}
