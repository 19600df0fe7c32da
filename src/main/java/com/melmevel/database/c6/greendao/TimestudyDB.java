package com.melmevel.database.c6.greendao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity whose measured values, protocol entries and work cycle elements are loaded lazily by this
 * id. Each of those loads needs an attached session.
 */
public class TimestudyDB {

    private Long id;
    private String name;
    private String code;
    private String description;
    private Long groupId;
    private String notes;
    private Boolean active;
    private Boolean locked;
    private Boolean completed;
    private Double standardTime;
    private Double averageTime;
    private byte[] thumbnail;
    private byte[] photo;
    private Integer cycleCount;
    private String label;
    private Integer revision;
    private Long createdAt;
    private Long updatedAt;
    private Long deletedAt;

    private transient DaoSession daoSession;
    private transient TimestudyDBDao myDao;

    /**
     * Each list is null until its first get and again after its reset. Null means not loaded, not
     * empty.
     */
    private List<MeasuredValueDB> measuredValues;
    private List<ProtocolEntryDB> protocolEntries;
    private List<WorkCycleElementDB> workCycleElements;

    public TimestudyDB() {
    }

    public TimestudyDB(Long id, String name, String code, String description, Long groupId, String notes, Boolean active, Boolean locked, Boolean completed, Double standardTime, Double averageTime, byte[] thumbnail, byte[] photo, Integer cycleCount, String label, Integer revision, Long createdAt, Long updatedAt, Long deletedAt) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.description = description;
        this.groupId = groupId;
        this.notes = notes;
        this.active = active;
        this.locked = locked;
        this.completed = completed;
        this.standardTime = standardTime;
        this.averageTime = averageTime;
        this.thumbnail = thumbnail;
        this.photo = photo;
        this.cycleCount = cycleCount;
        this.label = label;
        this.revision = revision;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.deletedAt = deletedAt;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getLocked() {
        return locked;
    }

    public void setLocked(Boolean locked) {
        this.locked = locked;
    }

    public Boolean getCompleted() {
        return completed;
    }

    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public Double getStandardTime() {
        return standardTime;
    }

    public void setStandardTime(Double standardTime) {
        this.standardTime = standardTime;
    }

    public Double getAverageTime() {
        return averageTime;
    }

    public void setAverageTime(Double averageTime) {
        this.averageTime = averageTime;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public byte[] getPhoto() {
        return photo;
    }

    public void setPhoto(byte[] photo) {
        this.photo = photo;
    }

    public Integer getCycleCount() {
        return cycleCount;
    }

    public void setCycleCount(Integer cycleCount) {
        this.cycleCount = cycleCount;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Integer getRevision() {
        return revision;
    }

    public void setRevision(Integer revision) {
        this.revision = revision;
    }

    public Long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Long createdAt) {
        this.createdAt = createdAt;
    }

    public Long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Long getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(Long deletedAt) {
        this.deletedAt = deletedAt;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<MeasuredValueDB> getMeasuredValues() {
        // The query runs outside the lock. If another thread stored a list meanwhile, that list is
        // kept and this result is discarded, so the first stored list wins.
        if (measuredValues == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MeasuredValueDBDao targetDao = daoSession.getMeasuredValueDao();
            List<MeasuredValueDB> measuredValuesNew = targetDao.queryByTimestudyId(id);
            synchronized (this) {
                if(measuredValues == null) {
                    measuredValues = measuredValuesNew;
                }
            }
        }
        // This is the cached list. Rows added or removed later are not reflected until
        // resetMeasuredValues is called.
        return measuredValues;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMeasuredValues() {
        // Only drops the cached list. The next getMeasuredValues runs a fresh query.
        measuredValues = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<ProtocolEntryDB> getProtocolEntries() {
        // Follows the same check, load and store sequence as getMeasuredValues.
        if (protocolEntries == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProtocolEntryDBDao targetDao = daoSession.getProtocolEntryDao();
            // getEntriesForTimestudy takes a primitive long, so a null id on an unsaved timestudy
            // throws NullPointerException here.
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
        // Only drops the cached list. The next getProtocolEntries runs a fresh query.
        protocolEntries = null;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<WorkCycleElementDB> getWorkCycleElements() {
        // Follows the same check, load and store sequence as getMeasuredValues.
        if (workCycleElements == null) {
            if (myDao == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WorkCycleElementDBDao targetDao = daoSession.getWorkCycleElementDao();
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
        // Only drops the cached list. The next getWorkCycleElements runs a fresh query.
        workCycleElements = null;
    }

}
