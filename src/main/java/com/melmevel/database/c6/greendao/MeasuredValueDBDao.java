/*
 * Maps MeasuredValueDB entities to the MEASURED_VALUE_DB table for the greenDAO base DAO. It
 * creates and drops the table, binds entity fields to statement slots, builds entities from cursor
 * rows and stores generated row ids back into entities. Column order is shared by the Properties
 * ordinals, the CREATE TABLE statement, the bind indexes (ordinal plus one) and the cursor
 * offsets, so a change to one must be mirrored in all of them. Loaded entities are attached to the
 * session so their relation getters work, and two cached queries list the values of one work cycle
 * element or one timestudy.
 */
package com.melmevel.database.c6.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "MEASURED_VALUE_DB".
*/
public class MeasuredValueDBDao extends AbstractDao<MeasuredValueDB, Long> {

    public static final String TABLENAME = "MEASURED_VALUE_DB";

    /**
     * Properties of entity MeasuredValueDB.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id and read and written through the
         * entity's rowId.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, Integer.class, "number", false, "NUMBER");
        public final static Property FZeit = new Property(2, Long.class, "fZeit", false, "F_ZEIT");
        public final static Property PerformanceRate = new Property(3, Short.class, "performanceRate", false, "PERFORMANCE_RATE");
        public final static Property ReferenceQuantity = new Property(4, Double.class, "referenceQuantity", false, "REFERENCE_QUANTITY");
        public final static Property Bracket = new Property(5, Boolean.class, "bracket", false, "BRACKET");
        public final static Property Interruption = new Property(6, Boolean.class, "interruption", false, "INTERRUPTION");
        public final static Property PerformanceRateAssigned = new Property(7, Boolean.class, "performanceRateAssigned", false, "PERFORMANCE_RATE_ASSIGNED");
        public final static Property PreviousMeasureId = new Property(8, Long.class, "previousMeasureId", false, "PREVIOUS_MEASURE_ID");
        /**
         * Declared as primitive long, matching the NOT NULL columns and the entity's primitive
         * fields.
         */
        public final static Property WorkCycleElementId = new Property(9, long.class, "workCycleElementId", false, "WORK_CYCLE_ELEMENT_ID");
        public final static Property TimestudyId = new Property(10, long.class, "timestudyId", false, "TIMESTUDY_ID");
    }

    /**
     * Kept so that attachEntity can hand the session to each loaded entity.
     */
    private DaoSession daoSession;

    /**
     * Each query is built on first use and reused afterwards; both are null until then.
     */
    private Query<MeasuredValueDB> workCycleElementQuery;
    private Query<MeasuredValueDB> timestudyQuery;

    public MeasuredValueDBDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Booleans are stored as INTEGER 1 or 0. Because _id is declared INTEGER PRIMARY KEY, it
        // aliases the SQLite rowid, so an insert without an id gets one assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"MEASURED_VALUE_DB\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NUMBER\" INTEGER," + // 1: number
                "\"F_ZEIT\" INTEGER," + // 2: fZeit
                "\"PERFORMANCE_RATE\" INTEGER," + // 3: performanceRate
                "\"REFERENCE_QUANTITY\" REAL," + // 4: referenceQuantity
                "\"BRACKET\" INTEGER," + // 5: bracket
                "\"INTERRUPTION\" INTEGER," + // 6: interruption
                "\"PERFORMANCE_RATE_ASSIGNED\" INTEGER," + // 7: performanceRateAssigned
                "\"PREVIOUS_MEASURE_ID\" INTEGER," + // 8: previousMeasureId
                "\"WORK_CYCLE_ELEMENT_ID\" INTEGER NOT NULL ," + // 9: workCycleElementId
                "\"TIMESTUDY_ID\" INTEGER NOT NULL );"); // 10: timestudyId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEASURED_VALUE_DB\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MeasuredValueDB entity) {
        // Clears the slots first because statements are reused; without this, a null field would
        // keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            // Slot indexes are the ordinal plus one; for example, number has ordinal 1 and binds
            // to slot 2.
            stmt.bindLong(1, id);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(2, number);
        }
 
        Long fZeit = entity.getFZeit();
        if (fZeit != null) {
            stmt.bindLong(3, fZeit);
        }
 
        Short performanceRate = entity.getPerformanceRate();
        if (performanceRate != null) {
            stmt.bindLong(4, performanceRate);
        }
 
        Double referenceQuantity = entity.getReferenceQuantity();
        if (referenceQuantity != null) {
            stmt.bindDouble(5, referenceQuantity);
        }
 
        Boolean bracket = entity.getBracket();
        if (bracket != null) {
            // Booleans bind as 1 or 0; a null Boolean leaves the slot NULL.
            stmt.bindLong(6, bracket ? 1L: 0L);
        }
 
        Boolean interruption = entity.getInterruption();
        if (interruption != null) {
            stmt.bindLong(7, interruption ? 1L: 0L);
        }
 
        Boolean performanceRateAssigned = entity.getPerformanceRateAssigned();
        if (performanceRateAssigned != null) {
            stmt.bindLong(8, performanceRateAssigned ? 1L: 0L);
        }
 
        Long previousMeasureId = entity.getPreviousMeasureId();
        if (previousMeasureId != null) {
            stmt.bindLong(9, previousMeasureId);
        }
        // Both foreign keys are bound unconditionally because they cannot be null.
        stmt.bindLong(10, entity.getWorkCycleElementId());
        stmt.bindLong(11, entity.getTimestudyId());
    }

    /**
     * Binds the same way for the raw SQLiteStatement form; the two overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MeasuredValueDB entity) {
        stmt.clearBindings();
 
        Long id = entity.getRowId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(2, number);
        }
 
        Long fZeit = entity.getFZeit();
        if (fZeit != null) {
            stmt.bindLong(3, fZeit);
        }
 
        Short performanceRate = entity.getPerformanceRate();
        if (performanceRate != null) {
            stmt.bindLong(4, performanceRate);
        }
 
        Double referenceQuantity = entity.getReferenceQuantity();
        if (referenceQuantity != null) {
            stmt.bindDouble(5, referenceQuantity);
        }
 
        Boolean bracket = entity.getBracket();
        if (bracket != null) {
            stmt.bindLong(6, bracket ? 1L: 0L);
        }
 
        Boolean interruption = entity.getInterruption();
        if (interruption != null) {
            stmt.bindLong(7, interruption ? 1L: 0L);
        }
 
        Boolean performanceRateAssigned = entity.getPerformanceRateAssigned();
        if (performanceRateAssigned != null) {
            stmt.bindLong(8, performanceRateAssigned ? 1L: 0L);
        }
 
        Long previousMeasureId = entity.getPreviousMeasureId();
        if (previousMeasureId != null) {
            stmt.bindLong(9, previousMeasureId);
        }
        stmt.bindLong(10, entity.getWorkCycleElementId());
        stmt.bindLong(11, entity.getTimestudyId());
    }

    @Override
    protected final void attachEntity(MeasuredValueDB entity) {
        // The base call runs first, then the session is attached so that relation getters and
        // delete work on the entity.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    @Override
    public Long getKey(MeasuredValueDB entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getRowId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, MeasuredValueDB entity, int offset) {
        // The offset is where this entity's columns start in the row; with offset 3, _id is read
        // from column 3 and TIMESTUDY_ID from column 13.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFZeit(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setPerformanceRate(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3));
        entity.setReferenceQuantity(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        // Any nonzero stored value reads back as true.
        entity.setBracket(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setInterruption(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setPerformanceRateAssigned(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setPreviousMeasureId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // The NOT NULL columns are read without a null check.
        entity.setWorkCycleElementId(cursor.getLong(offset + 9));
        entity.setTimestudyId(cursor.getLong(offset + 10));
    }

    @Override
    public boolean hasKey(MeasuredValueDB entity) {
        // An entity without a row id counts as not yet inserted.
        return entity.getRowId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update existing rows for this entity.
        return true;
    }

    @Override    
    protected final Long updateKeyAfterInsert(MeasuredValueDB entity, long rowId) {
        // Stores the generated row id in the entity, so later updates and deletes find its row.
        entity.setRowId(rowId);
        return rowId;
    }
    
    @Override
    public MeasuredValueDB readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row, using the same offset rules and conversions as the
        // reading overload above.
        MeasuredValueDB entity = new MeasuredValueDB(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fZeit
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3), // performanceRate
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // referenceQuantity
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // bracket
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // interruption
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // performanceRateAssigned
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // previousMeasureId
            cursor.getLong(offset + 9), // workCycleElementId
            cursor.getLong(offset + 10) // timestudyId
        );
        return entity;
    }
    
    @Override
     public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** Internal query listing the measured values of a work cycle element. */
    public List<MeasuredValueDB> queryByWorkCycleElementId(long id) {
        // Builds the query once under the DAO's lock, with a placeholder value for its single
        // parameter.
        synchronized (this) {
            if (workCycleElementQuery == null) {
                QueryBuilder<MeasuredValueDB> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.WorkCycleElementId.eq(null));
                workCycleElementQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so setting the parameter here
        // does not affect calls on other threads.
        Query<MeasuredValueDB> query = workCycleElementQuery.forCurrentThread();
        // Parameter 0 is the WORK_CYCLE_ELEMENT_ID value compared by the where clause.
        query.setParameter(0, id);
        return query.list();
    }

    /** Internal query listing the measured values of a timestudy, ordered by id. */
    public List<MeasuredValueDB> queryByTimestudyId(long id) {
        synchronized (this) {
            if (timestudyQuery == null) {
                QueryBuilder<MeasuredValueDB> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.TimestudyId.eq(null));
                // T is the alias the query builder gives this table, so rows come back in
                // ascending _id order.
                queryBuilder.orderRaw("T.'_id' ASC");
                timestudyQuery = queryBuilder.build();
            }
        }
        Query<MeasuredValueDB> query = timestudyQuery.forCurrentThread();
        // Parameter 0 is the TIMESTUDY_ID value compared by the where clause.
        query.setParameter(0, id);
        return query.list();
    }

}
