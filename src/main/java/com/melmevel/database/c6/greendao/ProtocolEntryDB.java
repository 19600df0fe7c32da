/*
 * Holds one protocol entry row with a required link to a timestudy, and lets an attached instance
 * load that timestudy and update or delete itself. The owning DAO reads rows into instances and
 * then calls __setDaoSession, which sets myDao. Each method here that touches the database checks
 * myDao first and throws DaoException while it is null. The linked TimestudyDB is cached together
 * with the id it was loaded for, so changing timestudyId makes the next getTimestudy load it
 * again.
 */
package com.melmevel.database.c6.greendao;

import org.greenrobot.greendao.DaoException;

/**
 * Entity mapped to table "PROTOCOL_ENTRY_DB".
 */
public class ProtocolEntryDB {

    private Long id;

    private byte type;
    private String text;
    private Long timestamp;
    private Integer measureNumber;
    private Long oldValue;
    private Long newValue;
    private Long workCycleElementId;
    private Boolean fTime;
    private Byte prEntry;

    private long timestudyId;
    /**
     * Id the cached timestudy was loaded for. Null means nothing is cached yet, and a mismatch
     * with timestudyId forces a reload.
     */
    private transient Long timestudyIdKey;
    private TimestudyDB timestudy;
    private transient DaoSession daoSession;
    /**
     * Null while detached, which is the state in which update, delete and a reloading getTimestudy
     * all throw DaoException.
     */
    private transient ProtocolEntryDBDao myDao;

    public ProtocolEntryDB() {
    }

    public ProtocolEntryDB(Long id, byte type, String text, Long timestamp, Integer measureNumber, Long oldValue, Long newValue, Long workCycleElementId, Boolean fTime, Byte prEntry, long timestudyId) {
        this.id = id;
        this.type = type;
        this.text = text;
        this.timestamp = timestamp;
        this.measureNumber = measureNumber;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.workCycleElementId = workCycleElementId;
        this.fTime = fTime;
        this.prEntry = prEntry;
        this.timestudyId = timestudyId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity again, since myDao becomes null as well.
        myDao = daoSession != null ? daoSession.getProtocolEntryDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public byte getType() {
        return type;
    }

    public void setType(byte type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Integer getMeasureNumber() {
        return measureNumber;
    }

    public void setMeasureNumber(Integer measureNumber) {
        this.measureNumber = measureNumber;
    }

    public Long getOldValue() {
        return oldValue;
    }

    public void setOldValue(Long oldValue) {
        this.oldValue = oldValue;
    }

    public Long getNewValue() {
        return newValue;
    }

    public void setNewValue(Long newValue) {
        this.newValue = newValue;
    }

    public Long getWorkCycleElementId() {
        return workCycleElementId;
    }

    public void setWorkCycleElementId(Long workCycleElementId) {
        this.workCycleElementId = workCycleElementId;
    }

    public Boolean getFTime() {
        return fTime;
    }

    public void setFTime(Boolean fTime) {
        this.fTime = fTime;
    }

    public Byte getPrEntry() {
        return prEntry;
    }

    public void setPrEntry(Byte prEntry) {
        this.prEntry = prEntry;
    }

    public long getTimestudyId() {
        return timestudyId;
    }

    public void setTimestudyId(long timestudyId) {
        this.timestudyId = timestudyId;
    }

    /** To-one relationship, resolved on first access. */
    public TimestudyDB getTimestudy() {
        long __key = this.timestudyId;
        // Reloads only when no key is cached or timestudyId has changed since the last load. For
        // example, cached key 5 with timestudyId now 7 loads row 7; when they match, the cached
        // object is returned without a query.
        if (timestudyIdKey == null || !timestudyIdKey.equals(__key)) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TimestudyDBDao targetDao = daoSession.getTimestudyDao();
            TimestudyDB timestudyNew = targetDao.load(__key);
            // The load runs outside the lock; the object and its key are then assigned together
            // under the same lock that setTimestudy uses.
            synchronized (this) {
                timestudy = timestudyNew;
            	timestudyIdKey = __key;
            }
        }
        return timestudy;
    }

    public void setTimestudy(TimestudyDB timestudy) {
        if (timestudy == null) {
            throw new DaoException("To-one property 'timestudyId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.timestudy = timestudy;
            // timestudyId is a primitive long, so a target whose getId() is still null makes this
            // unboxing throw NullPointerException; insert the timestudy before linking it.
            timestudyId = timestudy.getId();
            timestudyIdKey = timestudyId;
        }
    }

    /** Used for active entity operations. */
    public void update() {
        // Entities built with a constructor have no session until the DAO attaches one in attachEntity.
        // Until then update throws DaoException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }


}
