/*
 * Holds one timestudy row and gives access to its measured values, protocol entries and work cycle
 * elements, each a list loaded on first request. Each list getter needs the entity attached by
 * __setDaoSession, asks the matching DAO in the session for rows linked to this id, and caches the
 * result. The matching reset method clears that cache so the next call queries again. Plain fields
 * are stored and returned as given, with no checks.
 */
package com.melmevel.database.c6.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class TimestudyDB {

    private Long id;
    private String name;
    private String text;
    private String fileName;
    private Long timestamp;
    private String timeUnit;
    private Boolean prForwards;
    private Boolean cyclic;
    private Boolean resultByReferenceQuantity;
    private Double alpha;
    private Double targetEpsilon;
    /**
     * The arrays are stored and returned by reference, so changing a returned array changes this
     * entity's data too.
     */
    private byte[] userData;
    private byte[] environment;
    private Integer dbVersion;
    private String jsonVersion;
    private Integer lastMeasureNumber;
    private Long lastFZeit;
    private Long lastTimerStop;
    private Long startProtocolEntryId;

    private transient DaoSession daoSession;
    /**
     * Null until __setDaoSession attaches a session; while it is null, a list getter with nothing
     * cached throws DaoException.
     */
    private transient TimestudyDBDao myDao;

    /**
     * Each list is null until its getter first runs or after its reset. Null means query again,
     * while an empty list is a cached result with no rows.
     */
    private List<MeasuredValueDB> measuredValues;
    private List<ProtocolEntryDB> protocolEntries;
    private List<WorkCycleElementDB> workCycleElements;

    public TimestudyDB() {
    }

    public TimestudyDB(Long id, String name, String text, String fileName, Long timestamp, String timeUnit, Boolean prForwards, Boolean cyclic, Boolean resultByReferenceQuantity, Double alpha, Double targetEpsilon, byte[] userData, byte[] environment, Integer dbVersion, String jsonVersion, Integer lastMeasureNumber, Long lastFZeit, Long lastTimerStop, Long startProtocolEntryId) {
        this.id = id;
        this.name = name;
        this.text = text;
        this.fileName = fileName;
        this.timestamp = timestamp;
        this.timeUnit = timeUnit;
        this.prForwards = prForwards;
        this.cyclic = cyclic;
        this.resultByReferenceQuantity = resultByReferenceQuantity;
        this.alpha = alpha;
        this.targetEpsilon = targetEpsilon;
        this.userData = userData;
        this.environment = environment;
        this.dbVersion = dbVersion;
        this.jsonVersion = jsonVersion;
        this.lastMeasureNumber = lastMeasureNumber;
        this.lastFZeit = lastFZeit;
        this.lastTimerStop = lastTimerStop;
        this.startProtocolEntryId = startProtocolEntryId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; lists already cached stay readable, and only uncached
        // ones throw.
        myDao = daoSession != null ? daoSession.getTimestudyDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public Boolean getPrForwards() {
        return prForwards;
    }

    public void setPrForwards(Boolean prForwards) {
        this.prForwards = prForwards;
    }

    public Boolean getCyclic() {
        return cyclic;
    }

    public void setCyclic(Boolean cyclic) {
        this.cyclic = cyclic;
    }

    public Boolean getResultByReferenceQuantity() {
        return resultByReferenceQuantity;
    }

    public void setResultByReferenceQuantity(Boolean resultByReferenceQuantity) {
        this.resultByReferenceQuantity = resultByReferenceQuantity;
    }

    public Double getAlpha() {
        return alpha;
    }

    public void setAlpha(Double alpha) {
        this.alpha = alpha;
    }

    public Double getTargetEpsilon() {
        return targetEpsilon;
    }

    public void setTargetEpsilon(Double targetEpsilon) {
        this.targetEpsilon = targetEpsilon;
    }

    public byte[] getUserData() {
        return userData;
    }

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }

    public byte[] getEnvironment() {
        return environment;
    }

    public void setEnvironment(byte[] environment) {
        this.environment = environment;
    }

    public Integer getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(Integer dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getJsonVersion() {
        return jsonVersion;
    }

    public void setJsonVersion(String jsonVersion) {
        this.jsonVersion = jsonVersion;
    }

    public Integer getLastMeasureNumber() {
        return lastMeasureNumber;
    }

    public void setLastMeasureNumber(Integer lastMeasureNumber) {
        this.lastMeasureNumber = lastMeasureNumber;
    }

    public Long getLastFZeit() {
        return lastFZeit;
    }

    public void setLastFZeit(Long lastFZeit) {
        this.lastFZeit = lastFZeit;
    }

    public Long getLastTimerStop() {
        return lastTimerStop;
    }

    public void setLastTimerStop(Long lastTimerStop) {
        this.lastTimerStop = lastTimerStop;
    }

    public Long getStartProtocolEntryId() {
        return startProtocolEntryId;
    }

    public void setStartProtocolEntryId(Long startProtocolEntryId) {
        this.startProtocolEntryId = startProtocolEntryId;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MeasuredValueDB> getMeasuredValues() {
        if (measuredValues == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasuredValueDBDao targetDao = daoSession.getMeasuredValueDao();
            // The query runs outside the lock, so a slow read does not hold it while resets wait.
            List<MeasuredValueDB> measuredValuesNew = targetDao.queryByTimestudyId(id);
            synchronized (this) {
                // Checked again under the lock: if another thread stored a list meanwhile, that
                // list is kept and this one is dropped, so callers share one instance.
                if(measuredValues == null) {
                    measuredValues = measuredValuesNew;
                }
            }
        }
        // The cached list is returned as is; rows added or removed in the database later stay
        // invisible until resetMeasuredValues.
        return measuredValues;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMeasuredValues() {
        // Synchronized like the store in the getter, so a reset and a concurrent store happen one
        // after the other.
        measuredValues = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ProtocolEntryDB> getProtocolEntries() {
        if (protocolEntries == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProtocolEntryDBDao targetDao = daoSession.getProtocolEntryDao();
            // getEntriesForTimestudy takes a primitive long, so a timestudy whose id is still null
            // makes this unboxing throw NullPointerException. The entries come back in ascending
            // _id order.
            List<ProtocolEntryDB> protocolEntriesNew = targetDao.getEntriesForTimestudy(id);
            synchronized (this) {
                if(protocolEntries == null) {
                    protocolEntries = protocolEntriesNew;
                }
            }
        }
        return protocolEntries;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProtocolEntries() {
        // Call this after adding or deleting protocol entries for this timestudy; otherwise the
        // list cached from the earlier query is kept.
        protocolEntries = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<WorkCycleElementDB> getWorkCycleElements() {
        if (workCycleElements == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkCycleElementDBDao targetDao = daoSession.getWorkCycleElementDao();
            // Same pattern as the other two getters, with the work cycle element DAO doing the
            // lookup by this id.
            List<WorkCycleElementDB> workCycleElementsNew = targetDao.findByTimestudyId(id);
            synchronized (this) {
                if(workCycleElements == null) {
                    workCycleElements = workCycleElementsNew;
                }
            }
        }
        return workCycleElements;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWorkCycleElements() {
        workCycleElements = null;
    }

}
